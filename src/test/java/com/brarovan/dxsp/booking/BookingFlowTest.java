/*
 * Walks the booking path from a teacher's page to payment, driving each screen by hand. The intent
 * an activity started is read with waitForStarted and used to build the next activity, and results
 * are handed back with receiveResult. The time chooser is also tested on its own for booked,
 * missing and stale periods. The submit screen is tested for its price and for a service the
 * teacher lacks, and the payment screen for coins within and beyond the balance. Store state comes
 * from the stub behind ServerRule and is adjusted through the BookingTests helpers.
 */
package com.brarovan.dxsp.booking;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.bean.entity.TeacherMsg;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.view.MyAccountActivity;
import com.brarovan.dxsp.view.PayVirtualSuccessActivity;
import com.brarovan.dxsp.view.PaymentPagerActivity;
import com.brarovan.dxsp.view.SubmitReservationMsgActivity;
import com.brarovan.dxsp.view.TeacherHomePagerActivity;
import com.brarovan.dxsp.view.TimeToChooseActivity;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.booking.BookingTests.click;
import static com.brarovan.dxsp.booking.BookingTests.record;
import static com.brarovan.dxsp.booking.BookingTests.setMoney;
import static com.brarovan.dxsp.booking.BookingTests.signIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static com.brarovan.dxsp.booking.BookingTests.user;
import static com.brarovan.dxsp.booking.BookingTests.waitForStarted;
import static com.brarovan.dxsp.booking.BookingTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's page, booking a service and a free time, paying with coins. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the time chooser from an intent carrying a teacher id, then picks a day. The
     * selection is set on the calendar, and the activity's onDateSelected is called directly with
     * the same day so that day's periods are requested without a real tap. Callers then wait for
     * the grid adapter to fill.
     */
    private static TimeToChooseActivity chooseDay(Intent intent, Calendar day) {
        TimeToChooseActivity time = Robolectric.buildActivity(TimeToChooseActivity.class, intent).setup().get();
        MaterialCalendarView calendar = time.findViewById(R.id.calendarView);
        calendar.setSelectedDate(day);
        time.onDateSelected(calendar, CalendarDay.from(day), true);
        return time;
    }

    @Test
    public void teacherPageThenServiceAndFreeTimeLeadToPayment() {
        signIn("1", "0");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePagerActivity.class).putExtra(AppConstant.TEACHER_ID_KEY, "2");
        TeacherHomePagerActivity page = Robolectric.buildActivity(TeacherHomePagerActivity.class, open).setup().get();
        // The reviews arrive after the page itself, so the test waits for a known review text
        // before reading everything shown.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("讲解很细致，色彩进步很大"));
        String shown = texts(page.getWindow().getDecorView());
        // The page is expected to show the school, two per-minute prices and the average rating
        // from the stub data.
        assertTrue(shown.contains("中央美术学院") && shown.contains("5橡币/分钟") && shown.contains("8橡币/分钟") && shown.contains("4.0"));
        click(page.findViewById(R.id.reservation_teacher_btn));
        // This is the intent the page tried to start. It is used to build the submit screen.
        Intent toSubmit = waitForStarted(page);

        SubmitReservationMsgActivity submit = Robolectric.buildActivity(SubmitReservationMsgActivity.class, toSubmit).setup().get();
        // The sound service is chosen before the time, and the price asserted later depends on
        // both.
        click(submit.findViewById(R.id.submit_sound_type));
        click(submit.findViewById(R.id.submit_choose_time));
        Intent toTime = waitForStarted(submit);
        // Tomorrow is used so the chosen day lies after the current date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        TimeToChooseActivity time = chooseDay(toTime, tomorrow);
        GridView grid = time.findViewById(R.id.rv_android);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Clicking the first cell picks the first period, which later appears as the stored time
        // 09:00-10:00.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(time.findViewById(R.id.reservation_teacher_btn));
        // The chooser reports its choice as an activity result rather than by starting another
        // screen.
        assertEquals(AppConstant.STATUS_ON, shadowOf(time).getResultCode());
        // Robolectric does not carry results between separately built activities, so the chooser's
        // result intent is passed to the submit screen by hand.
        shadowOf(submit).receiveResult(toTime, AppConstant.STATUS_ON, shadowOf(time).getResultIntent());
        // 300.0 matches 5 coins per minute over the 60-minute first period.
        assertEquals("300.0", ((TextView) submit.findViewById(R.id.submit_pay_num)).getText().toString());

        click(submit.findViewById(R.id.submit_btn));
        // The signed-in user's balance has not been raised yet, so submitting opens the account
        // screen instead of payment.
        assertEquals(MyAccountActivity.class.getName(), waitForStarted(submit).getComponent().getClassName());
        // Once the balance is 500, the same button leads to payment, and an unpaid appointment is
        // stored under the passed order number.
        setMoney("1", "500");
        click(submit.findViewById(R.id.submit_btn));
        Intent toPay = waitForStarted(submit);
        assertEquals(PaymentPagerActivity.class.getName(), toPay.getComponent().getClassName());
        Map<String, Object> booked = record("booking", "appointments", "num", toPay.getStringExtra("ordernum"));
        assertEquals("09:00-10:00", booked.get("strtime"));
        assertEquals("0", booked.get("paystate"));
        // The service type travels to payment as a string, and the sound service chosen above
        // gives "1".
        assertEquals("1", toPay.getStringExtra("type"));
    }

    @Test
    public void bookedOrMissingPeriodsCannotBeChosen() {
        // The intent carries only the teacher id, which is all chooseDay needs to build the
        // chooser.
        Intent open = new Intent().putExtra(AppConstant.TEACHER_ID_KEY, "2");
        Calendar day = Calendar.getInstance();
        day.set(2027, Calendar.JANUARY, 4);
        // On this fixed day the stub already has the first period booked. Tapping it only shows a
        // toast and leaves nothing chosen, so confirming then asks for a period.
        TimeToChooseActivity time = chooseDay(open, day);
        GridView grid = time.findViewById(R.id.rv_android);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitForToast("已经被预约，请选择其他时间段！");
        click(time.findViewById(R.id.reservation_teacher_btn));
        waitForToast("请选择预约时间段!");

        day.set(2027, Calendar.JANUARY, 5);
        // putExtra replaces the teacher id on the same intent. Teacher 101 has no periods on the
        // next day, so the no-course view becomes visible.
        TimeToChooseActivity weekday = chooseDay(open.putExtra(AppConstant.TEACHER_ID_KEY, "101"), day);
        waitFor(() -> weekday.findViewById(R.id.teacher_not_course).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changingTheDayDropsTheTimeChosenOnTheDayBefore() {
        Calendar day = Calendar.getInstance();
        day.set(2029, Calendar.MARCH, 5);
        TimeToChooseActivity time = chooseDay(new Intent().putExtra(AppConstant.TEACHER_ID_KEY, "2"), day);
        GridView grid = time.findViewById(R.id.rv_android);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Moving to the next day after picking a period must drop that pick.
        day.set(2029, Calendar.MARCH, 6);
        MaterialCalendarView calendar = time.findViewById(R.id.calendarView);
        calendar.setSelectedDate(day);
        time.onDateSelected(calendar, CalendarDay.from(day), true);
        // The test waits for the date label so the day change has been applied before confirming.
        // Confirming then asks for a period, which shows the earlier pick was cleared.
        waitFor(() -> ((TextView) time.findViewById(R.id.textView)).getText().toString().equals("2029.03.06"));
        click(time.findViewById(R.id.reservation_teacher_btn));
        waitForToast("请选择预约时间段!");
    }

    @Test
    public void videoServiceTheTeacherDoesNotOfferLeavesNothingToPay() {
        signIn("1", "0");
        // The teacher model is built from JSON with a single price entry of 6 and no separate
        // video price.
        TeacherMsg li = new Gson().fromJson("{\"teacherid\":\"101\",\"teachername\":\"李老师\",\"svrprice\":[{\"sevprice\":\"6\"}]}", TeacherMsg.class);
        SubmitReservationMsgActivity submit = Robolectric.buildActivity(SubmitReservationMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitReservationMsgActivity.class).putExtra(AppConstant.MODEL_KEY, li)).setup().get();
        click(submit.findViewById(R.id.submit_sound_type));
        click(submit.findViewById(R.id.submit_choose_time));
        // The chooser is skipped here: its result is delivered directly with a date, a period and
        // 60 minutes.
        shadowOf(submit).receiveResult(waitForStarted(submit), AppConstant.STATUS_ON, new Intent().putExtra(AppConstant.DATE_PARAM_KEY, "2029.03.03")
                .putExtra(AppConstant.TIME_KEY, "09:00-10:00").putExtra(AppConstant.MIN_KEY, "60"));
        // 6 coins per minute times 60 minutes gives 360.0.
        assertEquals("360.0", ((TextView) submit.findViewById(R.id.submit_pay_num)).getText().toString());
        click(submit.findViewById(R.id.submit_video_type));
        // After switching to the video service, the pay button is expected to stop taking clicks.
        assertFalse("pay still enabled", submit.findViewById(R.id.submit_btn).isClickable());
    }

    @Test
    public void coinsWithinTheBalancePayBeyondAreRefused() {
        signIn("1", "0");
        synchronized (Store.LOCK) {
            // A payable appointment is built from stored appointment 4 and appended, with a new
            // id, order number, unpaid state and a price of 300. This gives the payment screen an
            // order to settle.
            Map<String, Object> a = Store.copy(Store.find(Store.table("booking", "appointments"), "id", "4"));
            a.put("id", "9");
            a.put("num", "YY2001");
            a.put("paystate", "0");
            a.put("ordemoney", "300");
            Store.table("booking", "appointments").add(a);
        }
        // These extras mirror what the submit screen passes on, and type "2" produces the video
        // label checked below.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentPagerActivity.class)
                .putExtra(AppConstant.MODEL_KEY, new Gson().fromJson("{\"teachername\":\"王老师\"}", TeacherMsg.class))
                .putExtra("type", "2").putExtra("time", "19:00-19:30").putExtra("date", "2027.01.05")
                .putExtra("ordemoney", "300").putExtra("ordernum", "YY2001");
        PaymentPagerActivity pay = Robolectric.buildActivity(PaymentPagerActivity.class, i).setup().get();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("实时视频"));

        // The first attempt runs with user 1's balance untouched. The stub refuses it, a toast
        // asks to resubmit, and the order stays unpaid.
        click(pay.findViewById(R.id.pay_confirm_btn));
        // Payment goes through a confirmation dialog, whose confirm button is found on the latest
        // dialog shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialog_confirm_btn));
        waitForToast("获取订单信息失败，请重新提交订单！");
        assertEquals("0", record("booking", "appointments", "num", "YY2001").get("paystate"));

        // With 500 coins the payment succeeds: 500 - 300 leaves 200 for the student, and the
        // teacher's balance becomes 400, which is 300 more than before.
        setMoney("1", "500");
        click(pay.findViewById(R.id.pay_confirm_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals(PayVirtualSuccessActivity.class.getName(), waitForStarted(pay).getComponent().getClassName());
        assertEquals("1", record("booking", "appointments", "num", "YY2001").get("paystate"));
        assertEquals("200", user("1").get("userMoney"));
        assertEquals("400", user("2").get("userMoney"));
    }
}
