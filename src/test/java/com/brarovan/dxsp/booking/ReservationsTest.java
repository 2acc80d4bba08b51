/*
 * Checks the reservation lists that a student and a teacher see, each laid out as three pages of a
 * view pager, against the stub server. page selects a pager page and waits until a fragment of the
 * given class exposes its list. rows counts adapter data rather than laid-out views. The student
 * test reads the records, confirmed and waiting pages, then starts a video call from a confirmed
 * row. The teacher test confirms a waiting request, sees both the store and the lists change, and
 * opens a voice call to that student.
 */
package com.brarovan.dxsp.booking;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.ReservationRecordFragment;
import com.brarovan.dxsp.fragment.ReservationSuccessFragment;
import com.brarovan.dxsp.fragment.ReservationSuccessTeacherFragment;
import com.brarovan.dxsp.fragment.WaitForConfirmFragment;
import com.brarovan.dxsp.fragment.WaitForConfirmTeacherFragment;
import com.brarovan.dxsp.view.ChatWithSoundActivity;
import com.brarovan.dxsp.view.ChatWithVideoActivity;
import com.brarovan.dxsp.view.SubscribeListActivity;
import com.brarovan.dxsp.view.SubscribeTeacherListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.booking.BookingTests.click;
import static com.brarovan.dxsp.booking.BookingTests.record;
import static com.brarovan.dxsp.booking.BookingTests.signIn;
import static com.brarovan.dxsp.ServerRule.texts;
import static com.brarovan.dxsp.booking.BookingTests.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The reservation tabs of a student and of a teacher, the teacher's confirmation, the call entries. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** The list of the pager page showing a fragment of this class (the page is selected first). */
    static RecyclerView page(FragmentActivity a, int index, Class<? extends Fragment> type) {
        ((ViewPager) a.findViewById(R.id.subscribe_viewPager)).setCurrentItem(index);
        // A one-element array lets the polling lambda hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The fragments are scanned again on every poll because the selected page's fragment
            // may only appear later. If several fragments match, the last one found is kept.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) list[0] = f.getView().findViewById(R.id.rv_android);
            }
            return list[0] != null;
        });
        return list[0];
    }

    static int rows(RecyclerView list) {
        // Counts the adapter's data list, so rows not yet laid out still count. The adapter must
        // be a BaseQuickAdapter for the cast to succeed.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void studentSeesRecordsConfirmedAndWaiting() {
        signIn("1", "0");
        // The tab extra is one above the page index: "3" opens page 2, as the next assertion
        // checks.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubscribeListActivity.class).putExtra("tab", "3");
        SubscribeListActivity a = Robolectric.buildActivity(SubscribeListActivity.class, i).setup().get();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.subscribe_viewPager)).getCurrentItem());
        RecyclerView waiting = page(a, 2, WaitForConfirmFragment.class);
        // The row count and the text are awaited together because the list fills only after the
        // request returns.
        waitFor(() -> rows(waiting) == 1 && texts(waiting).contains("2027.01.05 19:00-19:30"));
        RecyclerView records = page(a, 0, ReservationRecordFragment.class);
        waitFor(() -> texts(records).contains("已结束 2026.01.05 09:00-10:00"));
        // The ended record still shows it is awaiting a review.
        assertTrue(texts(records).contains("待评价"));
        RecyclerView confirmed = page(a, 1, ReservationSuccessFragment.class);
        waitFor(() -> rows(confirmed) == 1 && texts(confirmed).contains("2030.01.07 14:00-15:00"));

        // The action button of the confirmed row starts a video call, with the teacher's user id
        // "2" passed in the intent.
        click(confirmed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reservation_again));
        Intent call = waitForStarted(a);
        assertEquals(ChatWithVideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2", call.getStringExtra("userId"));
    }

    @Test
    public void teacherConfirmsAWaitingOneAndCallsAStudent() {
        signIn("2", "1");
        SubscribeTeacherListActivity a = Robolectric.buildActivity(SubscribeTeacherListActivity.class).setup().get();
        RecyclerView waiting = page(a, 2, WaitForConfirmTeacherFragment.class);
        // The teacher starts with two waiting requests, and one of them belongs to the student
        // confirmed next.
        waitFor(() -> rows(waiting) == 2 && texts(waiting).contains("小红"));
        click(waiting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.teacher_confirm_msg));
        // The confirmation shows first in the store, where the state becomes "2", and then in the
        // list, which drops to one row.
        waitFor(() -> "2".equals(record("booking", "appointments", "id", "3").get("state")));
        waitFor(() -> rows(waiting) == 1 && !texts(waiting).contains("小红"));

        RecyclerView confirmed = page(a, 1, ReservationSuccessTeacherFragment.class);
        waitFor(() -> texts(confirmed).contains("2030.01.08 09:00-10:00"));
        // The test does not rely on the order of confirmed rows and picks whichever row holds the
        // confirmed student's name.
        int row = texts(confirmed.findViewHolderForAdapterPosition(0).itemView).contains("小红") ? 0 : 1;
        click(confirmed.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.reservation_again));
        Intent call = waitForStarted(a);
        assertEquals(ChatWithSoundActivity.class.getName(), call.getComponent().getClassName());
        ChatWithSoundActivity screen = Robolectric.buildActivity(ChatWithSoundActivity.class, call).setup().get();
        // The call screen's title names that student, which shows the call intent carries the name
        // through.
        assertEquals("语音通话：小红", ((TextView) screen.findViewById(R.id.chat_title)).getText().toString());
    }
}
