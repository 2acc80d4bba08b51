/*
 * Opens the live tab of MainActivity and checks the paid and free course lists, which are child
 * pages of LiveTabsFragment. The first test adds course 9 to the live courses table and calls the
 * paid page's onRefresh directly. It then checks the new row and the extras a tap sends. The
 * second test replaces the table with two courses, five minutes and three hours five minutes
 * ahead, and checks each row's label and the tab its tap opens. page() and row() locate child
 * fragments and laid-out rows.
 */
package com.brarovan.dxsp.live;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragment.LiveFragment;
import com.brarovan.dxsp.fragment.LiveFreeFragment;
import com.brarovan.dxsp.fragment.LiveTabsFragment;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Json;
import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void paidAndFreeCoursesRefreshAndTapOpensCourse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the second bottom button shows the live tab; its fragment is then read from
        // fragments[2].
        main.findViewById(R.id.layout_bottom2).performClick();
        LiveTabsFragment tabs = (LiveTabsFragment) main.fragments[2];
        Fragment paid = page(tabs, LiveFragment.class), free = page(tabs, LiveFreeFragment.class);
        RecyclerView paidList = paid.getView().findViewById(R.id.rv_android);
        RecyclerView freeList = free.getView().findViewById(R.id.rv_android);
        waitFor(() -> paidList.getAdapter().getItemCount() == 2 && freeList.getAdapter().getItemCount() == 2);
        assertTrue(texts(paidList).contains("素描基础直播课\n"));
        // The list shows the price as "50橡币", with no space.
        assertTrue(texts(paidList).contains("50橡币"));
        assertTrue(texts(freeList).contains("速写免费公开课\n"));

        synchronized (Store.LOCK) {
            // The new course has time "0"; after the refresh the list shows 开课时间待定.
            Store.table("live", "courses").add(Json.obj("id", "9", "title", "新开直播课", "free", "1", "price", "20",
                    "status", "0", "time", "0", "teachid", "109", "chatid", "room9", "titlepic", "", "live_num", ""));
        }
        SwipeRefreshLayout swipe = paid.getView().findViewById(R.id.srl_android);
        // Refreshing is set first so the wait below can see it cleared once the reload is done.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) paid).onRefresh();
        // The wait ends only when the third row is in and refreshing is cleared.
        waitFor(() -> paidList.getAdapter().getItemCount() == 3 && !swipe.isRefreshing());
        assertTrue(texts(paidList).contains("开课时间待定"));

        // Row 1 is course 2, which is live, so its tap opens the chat tab of room2.
        paidList.getChildAt(1).findViewById(R.id.live_watch_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoClassroomStudyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra(AppConstant.ID_PARAM_KEY));
        assertEquals("chatTab", open.getStringExtra("skipTabs"));
        assertEquals("room2", open.getStringExtra("roomChatId"));
    }

    @Test
    public void onlyACourseMinutesAwayIsAboutToStart() {
        // Course times are compared in epoch seconds, hence the division of the milliseconds by
        // 1000.
        long now = System.currentTimeMillis() / 1000;
        synchronized (Store.LOCK) {
            Store.table("live", "courses").clear();
            // Course 7 starts at now + 300 s, five minutes ahead. Course 8 starts at now + 10800 +
            // 300 = now + 11100 s.
            for (String[] c : new String[][]{{"7", "五分钟后开课", "" + (now + 300)}, {"8", "三小时后开课", "" + (now + 3 * 3600 + 300)}}) {
                Store.table("live", "courses").add(Json.obj("id", c[0], "title", c[1], "free", "1", "price", "10",
                        "status", "0", "time", c[2], "teachid", "10" + c[0], "chatid", "room" + c[0], "titlepic", "", "live_num", ""));
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_bottom2).performClick();
        RecyclerView list = page((LiveTabsFragment) main.fragments[2], LiveFragment.class).getView().findViewById(R.id.rv_android);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Only the course five minutes ahead gets 直播即将开始; the one three hours ahead gets 直播未开始.
        assertTrue(texts(row(list, 0)).contains("直播即将开始"));
        assertTrue(texts(row(list, 1)).contains("直播未开始"));

        row(list, 0).findViewById(R.id.live_watch_btn).performClick();
        // A course about to start opens the chat tab; one not yet started opens the details tab.
        assertEquals("chatTab", shadowOf(main).getNextStartedActivity().getStringExtra("skipTabs"));
        row(list, 1).findViewById(R.id.live_watch_btn).performClick();
        assertEquals("detailsTab", shadowOf(main).getNextStartedActivity().getStringExtra("skipTabs"));
    }

    /**
     * Row i of list, after a layout pass so that the rows exist as children. texts(row) leaves a row
     * 1920 px tall, and a later layout of the list keeps that height unless the row is measured
     * again, which pushes the next row out of the list.
     */
    private static View row(RecyclerView list, int i) {
        // forceLayout makes each row measure again in the next pass instead of keeping the height
        // an earlier texts call left it.
        for (int c = 0; c < list.getChildCount(); c++) list.getChildAt(c).forceLayout();
        texts(list);
        return list.getChildAt(i);
    }

    private static Fragment page(LiveTabsFragment tabs, Class<?> type) {
        Fragment[] found = new Fragment[1];
        // Each round first lays out the tabs view with texts, then scans the child fragments. If
        // several fragments match, the last one found is kept.
        waitFor(() -> {
            texts(tabs.getView());
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
