/*
 * Opens a course that has not begun on its details tab and drives signing up. A free course can be
 * subscribed and cancelled. A paid course goes through a confirm popup to a stored order and
 * LivePayConfirmActivity. A user without a phone number is sent to ImproveUserPhoneNumActivity.
 * Results are read back from the store with LiveTests.orders. waitForStarted is shared with the
 * other live test classes.
 */
package com.brarovan.dxsp.live;

import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.view.ImproveUserPhoneNumActivity;
import com.brarovan.dxsp.view.LivePayConfirmActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.live.LiveTests.orders;
import static com.brarovan.dxsp.live.LiveTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up from the course's introduction: free courses (and cancelling), paid courses (an order). */
@RunWith(RobolectricTestRunner.class)
public class CourseSignUpTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The course page as the live list opens it for a course that has not begun. */
    private static VideoClassroomStudyActivity open(String id, String free, String teachid) {
        // isLive "0" and skipTabs "detailsTab" match what the list sends for a course that has not
        // begun. roomChatId is "room" plus the id, for example "room3".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoClassroomStudyActivity.class)
                .putExtra(AppConstant.ID_PARAM_KEY, id).putExtra("isfree", free).putExtra("isLive", "0")
                .putExtra("teachid", teachid).putExtra("skipSource", "liveList").putExtra("roomChatId", "room" + id)
                .putExtra("courseId", id).putExtra("skipTabs", "detailsTab");
        return Robolectric.buildActivity(VideoClassroomStudyActivity.class, i).setup().get();
    }

    @Test
    public void signUpForFreeCourseAndCancel() {
        signIn("1");
        VideoClassroomStudyActivity a = open("3", "0", "103");
        Button apply = a.findViewById(R.id.user_apply), cancel = a.findViewById(R.id.user_cancer_btn);
        // The label 订阅 is the free-course label; the paid course in the next test shows 报名.
        waitFor(() -> apply.getText().toString().equals("订阅"));

        apply.performClick();
        // After subscribing, the cancel button is shown with the label 已订阅.
        waitFor(() -> cancel.isShown() && cancel.getText().toString().equals("已订阅"));
        List<Map<String, Object>> mine = orders("1");
        // The newest of user 1's orders is for course 3.
        assertEquals("3", mine.get(mine.size() - 1).get("id"));

        cancel.performClick();
        waitFor(() -> apply.isShown() && !cancel.isShown());
        // Cancelling removes one order: if mine held n orders after subscribing, n - 1 remain.
        assertEquals(mine.size() - 1, orders("1").size());
    }

    @Test
    public void orderPaidCourseAfterConfirming() {
        signIn("3");
        VideoClassroomStudyActivity a = open("1", "1", "101");
        Button apply = a.findViewById(R.id.user_apply);
        waitFor(() -> apply.getText().toString().equals("报名"));

        apply.performClick();
        // The confirm popup is taken from the application shadow's latest popup window once there
        // is one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.live_pop_confirm).performClick();
        waitFor(() -> orders("3").size() == 1);
        Map<String, Object> order = orders("3").get(0);
        // A new order has status "0" and the course price of 30. LiveOrderTest sees "1" after
        // paying and "2" after a refund.
        assertEquals("0", order.get("order"));
        assertEquals("30", order.get("ordemoney"));
        Intent pay = waitForStarted(a);
        assertEquals(LivePayConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the order number the store holds for the new order.
        assertEquals(order.get("ordernum"), pay.getStringExtra("orderNum"));
        assertEquals("30", pay.getStringExtra("orderMoney"));
    }

    @Test
    public void signUpWithoutPhoneAsksForIt() {
        signIn("4");
        VideoClassroomStudyActivity a = open("3", "0", "103");
        Button apply = a.findViewById(R.id.user_apply);
        waitFor(() -> apply.getText().toString().equals("订阅"));
        apply.performClick();
        Intent next = waitForStarted(a);
        assertEquals(ImproveUserPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        // With no phone number, signing up makes no order.
        assertTrue(orders("4").isEmpty());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so polling it twice would lose the
     * first one. The one-element array keeps the intent the lambda found.
     */
    static Intent waitForStarted(android.app.Activity a) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }
}
