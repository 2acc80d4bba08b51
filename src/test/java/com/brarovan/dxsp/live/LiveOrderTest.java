/*
 * Covers paying a live order with coins and the order manager's tabs. The pay test first fails for
 * lack of coins and is sent to MyAccountActivity. It then raises user 1's balance in the store and
 * pays again. The tab tests find each tab's fragment through the support fragment manager once it
 * has a view, and read its rv_android list. Order status and balance are read back from the store
 * with LiveTests.order and user.
 */
package com.brarovan.dxsp.live;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.AllUserAlreadyPayOrderFragment;
import com.brarovan.dxsp.fragment.AllUserNotPayOrderFragment;
import com.brarovan.dxsp.fragment.AllUserOrderFragment;
import com.brarovan.dxsp.view.LivePayConfirmActivity;
import com.brarovan.dxsp.view.LivePayVirtualSuccessActivity;
import com.brarovan.dxsp.view.MyAccountActivity;
import com.brarovan.dxsp.view.OrderMangerActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.live.CourseSignUpTest.waitForStarted;
import static com.brarovan.dxsp.live.LiveTests.order;
import static com.brarovan.dxsp.live.LiveTests.signIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static com.brarovan.dxsp.live.LiveTests.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying a live order with coins, and the order manager's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LiveOrderTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void payingNeedsCoinsTheUserHolds() {
        signIn("1");
        // The pay screen gets the same extras the sign-up flow passes: order number, amount, title
        // and picture.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePayConfirmActivity.class)
                .putExtra("orderNum", "LV1002").putExtra("orderMoney", "30")
                .putExtra("orderTitle", "素描基础直播课").putExtra("orderTitlePic", "");
        LivePayConfirmActivity pay = Robolectric.buildActivity(LivePayConfirmActivity.class, i).setup().get();
        assertTrue(texts(pay.getWindow().getDecorView()).contains("30 橡币"));

        pay.findViewById(R.id.pay_confirm_btn).performClick();
        // Without enough coins, paying opens MyAccountActivity and the order keeps status "0".
        assertEquals(MyAccountActivity.class.getName(), waitForStarted(pay).getComponent().getClassName());
        assertEquals("0", order("LV1002").get("order"));

        synchronized (Store.LOCK) {
            user("1").put("userMoney", "100");
        }
        // The second press happens on the same screen, now with a balance of 100.
        pay.findViewById(R.id.pay_confirm_btn).performClick();
        Intent done = waitForStarted(pay);
        assertEquals(LivePayVirtualSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("30", done.getStringExtra("money"));
        assertEquals("1", order("LV1002").get("order"));
        // The price is taken from the balance: 100 - 30 = 70.
        assertEquals("70", user("1").get("userMoney"));
        // After a successful payment the pay screen finishes.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void tabsListOrdersByStatusAndRowsPayAndEnter() {
        signIn("1");
        OrderMangerActivity a = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        // Only the first pages are looked up here. The paid tab's fragment is looked up after the
        // pager moves to page 2, since ViewPager by default creates only the current page and its
        // neighbours.
        RecyclerView all = list(a, AllUserOrderFragment.class), unpaid = list(a, AllUserNotPayOrderFragment.class);
        // User 1 has two orders, one of them unpaid.
        waitFor(() -> all.getAdapter().getItemCount() == 2 && unpaid.getAdapter().getItemCount() == 1);
        assertTrue(texts(unpaid).contains("去支付"));

        unpaid.getChildAt(0).findViewById(R.id.pay_btn).performClick();
        Intent pay = waitForStarted(a);
        assertEquals(LivePayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // The unpaid row's pay button opens the pay screen for order LV1002.
        assertEquals("LV1002", pay.getStringExtra("orderNum"));

        ((ViewPager) a.findViewById(R.id.tab_frgament_viewpager)).setCurrentItem(2);
        RecyclerView paid = list(a, AllUserAlreadyPayOrderFragment.class);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        String row = texts(paid);
        // The paid order for 色彩直播课, the course that is live, offers no refund.
        assertTrue(row.contains("色彩直播课") && row.contains("已付款") && !row.contains("点击退款"));
        paid.getChildAt(0).findViewById(R.id.enter_live_room).performClick();
        Intent room = waitForStarted(a);
        assertEquals(VideoClassroomStudyActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("2", room.getStringExtra("courseId"));
        // Entering from the order list passes skipSource "orderList", not "liveList".
        assertEquals("orderList", room.getStringExtra("skipSource"));
    }

    @Test
    public void refundOfCourseNotYetBegun() {
        signIn("2");
        OrderMangerActivity a = Robolectric.buildActivity(OrderMangerActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.tab_frgament_viewpager)).setCurrentItem(2);
        RecyclerView paid = list(a, AllUserAlreadyPayOrderFragment.class);
        waitFor(() -> paid.getAdapter().getItemCount() == 1);
        // texts lays the list out, as row() in LiveTabTest relies on, so getChildAt(0) returns a
        // row.
        texts(paid);
        paid.getChildAt(0).findViewById(R.id.pay_status_btn).performClick();
        // The refund is confirmed in the dialog that the refund button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        waitFor(() -> texts(paid).contains("已退款"));
        assertEquals("2", order("LV1003").get("order"));
        // The refund marks order LV1003 with status "2" and leaves user 2 with 130 coins.
        assertEquals("130", user("2").get("userMoney"));
        assertFalse(texts(paid).contains("点击退款"));
    }

    /**
     * Waits for a fragment of the type that has a view, then returns the list inside that view.
     */
    private static RecyclerView list(OrderMangerActivity a, Class<?> type) {
        waitFor(() -> find(a, type) != null);
        View v = find(a, type).getView();
        return v.findViewById(R.id.rv_android);
    }

    /**
     * Returns the first fragment of the type whose view exists, or null when none has one yet.
     */
    private static Fragment find(OrderMangerActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
