/*
 * Drives three teacher screens through Robolectric against the data ServerRule serves:
 * ArtExamFragment hosted in a bare FragmentActivity, FamousTeacherMoreActivity, and
 * ArtExamSearchActivity. Each test builds its screen, then waits on the RecyclerView's item count
 * instead of asserting at once, because the rows arrive after setup returns. It then checks the
 * rendered texts and the Intent that a tap starts. The refresh test changes the store's booking
 * teachers table before calling onRefresh, so the next load sees one more teacher. The search test
 * types two queries and expects the list to follow each one.
 */
package com.brarovan.dxsp.booking;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragment.ArtExamFragment;
import com.brarovan.dxsp.view.ArtExamSearchActivity;
import com.brarovan.dxsp.view.FamousTeacherMoreActivity;
import com.brarovan.dxsp.view.TeacherHomePagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static com.brarovan.dxsp.booking.BookingTests.waitForStarted;
import static com.brarovan.dxsp.booking.BookingTests.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher lists: recommended (艺考 channel), all signed teachers, search as you type. */
@RunWith(RobolectricTestRunner.class)
public class TeachersTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void recommendedTeachersLeadToSearchMoreAndTheTeacherPage() {
        // ArtExamFragment needs a FragmentActivity host, and commitNow attaches it synchronously
        // so its views can be found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ArtExamFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_android);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        String shown = texts(list);
        assertTrue(shown.contains("王老师") && shown.contains("李老师") && shown.contains("5橡币/分钟"));
        // 张老师 is missing from these three rows even though it shows on the all-teachers screen, so
        // this list is a selection rather than every teacher.
        assertFalse(shown.contains("张老师"));

        // Adapter position 2 is the third row, whose teacher is expected to travel as id "101"
        // under TEACHER_ID_KEY.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = waitForStarted(host);
        assertEquals(TeacherHomePagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("101", page.getStringExtra(AppConstant.TEACHER_ID_KEY));
        host.findViewById(R.id.art_exam_more).performClick();
        assertEquals(FamousTeacherMoreActivity.class.getName(), waitForStarted(host).getComponent().getClassName());
        host.findViewById(R.id.art_exam_search).performClick();
        assertEquals(ArtExamSearchActivity.class.getName(), waitForStarted(host).getComponent().getClassName());
    }

    @Test
    public void allSignedTeachersRefresh() {
        FamousTeacherMoreActivity a = Robolectric.buildActivity(FamousTeacherMoreActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_android);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(texts(list).contains("张老师"));
        // The row for teacher 102 goes through Store.copy, gets id 103 and a new name, and is
        // appended, so the expected count moves from 3 to 4. All of this happens inside
        // Store.LOCK, the same lock every other Store access here takes.
        synchronized (Store.LOCK) {
            Map<String, Object> t = Store.copy(Store.find(Store.table("booking", "teachers"), "teacherid", "102"));
            t.put("teacherid", "103");
            t.put("teachername", "周老师");
            Store.table("booking", "teachers").add(t);
        }
        SwipeRefreshLayout refresh = a.findViewById(R.id.srl_android);
        // onRefresh is called directly, with the spinner already set the way a swipe would leave
        // it. The wait requires both the spinner to be cleared and a fourth row, so it cannot pass
        // on the old list.
        refresh.setRefreshing(true);
        a.onRefresh();
        waitFor(() -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 4);
        assertTrue(texts(list).contains("周老师"));
    }

    @Test
    public void searchAsYouTypeOpensTheTeacher() {
        ArtExamSearchActivity a = Robolectric.buildActivity(ArtExamSearchActivity.class).setup().get();
        EditText input = a.findViewById(R.id.et_search);
        // Only setText runs the search, with no submit action. The adapter can still be null right
        // after setup, hence the null check in the wait.
        input.setText("电影");
        RecyclerView list = a.findViewById(R.id.rv_android);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertTrue(texts(list).contains("李老师"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("101", waitForStarted(a).getStringExtra(AppConstant.TEACHER_ID_KEY));

        // A query with no match has to raise the "未查到相关信息" toast and also empty the list that the
        // previous query filled.
        input.setText("无此人");
        waitForToast("未查到相关信息");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
