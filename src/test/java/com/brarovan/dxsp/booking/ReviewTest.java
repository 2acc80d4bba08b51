/*
 * Reviews a finished session from the student's record list, then checks the result on the
 * teacher's page. The review screen is opened from the first record awaiting review. Submitting
 * without text only shows a toast and adds no comment. A five-star review with text is then
 * submitted, and the test checks the stored comment, the appointment's reviewed flag and the new
 * average. comments counts the stub's comment table while holding Store.LOCK.
 */
package com.brarovan.dxsp.booking;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragment.ReservationRecordFragment;
import com.brarovan.dxsp.view.EvaluateTeacherActivity;
import com.brarovan.dxsp.view.SubscribeListActivity;
import com.brarovan.dxsp.view.TeacherHomePagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.booking.BookingTests.click;
import static com.brarovan.dxsp.booking.BookingTests.record;
import static com.brarovan.dxsp.booking.BookingTests.signIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static com.brarovan.dxsp.booking.BookingTests.waitForStarted;
import static com.brarovan.dxsp.booking.BookingTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reviewing a teacher after a session: stars and text; the review shows on the teacher's page. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static int comments() {
        synchronized (Store.LOCK) {
            return Store.table("booking", "comments").size();
        }
    }

    @Test
    public void reviewNeedsTextAndShowsOnTheTeacherPage() {
        signIn("1", "0");
        SubscribeListActivity list = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        // The pager helper from ReservationsTest is reused to reach the records page.
        RecyclerView records = ReservationsTest.page(list, 0, ReservationRecordFragment.class);
        waitFor(() -> texts(records).contains("待评价"));
        // Row 0 is the record awaiting review, and its state button opens the review screen.
        click(records.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_evaluate_state));
        Intent toReview = waitForStarted(list);
        EvaluateTeacherActivity review = Robolectric.buildActivity(EvaluateTeacherActivity.class, toReview).setup().get();
        assertTrue(texts(review.getWindow().getDecorView()).contains("王老师"));

        click(review.findViewById(R.id.eval_teacher_btn));
        waitForToast("请输入评价内容！");
        // The count stays at the one comment already in the store.
        assertEquals(1, comments());

        ((ViewGroup) review.findViewById(R.id.rb)).getChildAt(4).performClick();
        ((EditText) review.findViewById(R.id.eval_teacher_input)).setText("讲得清楚，收获很多");
        // Child 4 of the rating bar, the fifth star, was clicked just above, so the stored star
        // value must be "5".
        click(review.findViewById(R.id.eval_teacher_btn));
        waitFor(review::isFinishing);
        assertEquals("5", record("booking", "comments", "content", "讲得清楚，收获很多").get("star"));
        // The reviewed appointment is flagged with ispl set to "1".
        assertEquals("1", record("booking", "appointments", "num", "YY1001").get("ispl"));

        // The one earlier review plus this five-star one should give an average of 4.5. With the
        // 4.0 shown on the page before, that is (4 + 5) / 2 = 4.5.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeacherHomePagerActivity.class).putExtra(AppConstant.TEACHER_ID_KEY, "2");
        TeacherHomePagerActivity page = Robolectric.buildActivity(TeacherHomePagerActivity.class, open).setup().get();
        // The teacher (with the average) and the reviews are two answers that may come in either order.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("讲得清楚，收获很多")
                && texts(page.getWindow().getDecorView()).contains("4.5"));
    }
}
