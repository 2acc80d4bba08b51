/*
 * Opens VmoviceActivity under Robolectric and checks its first three pager pages in order. On each
 * page it first waits for an adapter to reach a set row count before reading rows. Clicks on a
 * channel block, its more link and a day-update row are checked through the intents the shadow
 * activity records, by class and by the id or classid extra. The third page is selected only after
 * the first two have loaded. The main looper is then idled before its grid is looked up.
 */
package com.brarovan.dxsp.video;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MoreContentActivity;
import com.brarovan.dxsp.view.VmoviceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v-movie channels: tabs, the recommend page with its channel blocks, the day-update list and a channel's grid. */
@RunWith(RobolectricTestRunner.class)
public class VmoviceActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Gives -1 while the view or its adapter is not there yet, so the waitFor conditions, which
     * compare with 8, 10 or 20, stay false instead of throwing.
     */
    private static int count(android.widget.AdapterView<?> v) {
        return v == null || v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    @Test
    public void showsTheChannelPages() {
        VmoviceActivity a = Robolectric.buildActivity(VmoviceActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.vmovice_tab_vp);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("天天更新", pager.getAdapter().getPageTitle(1));
        assertTrue(VideoTests.shows(a.findViewById(R.id.vmovice_tab), "校园"));

        // page 0: slides, recommendations and one block per channel (2 + 6 rows)
        ListView main = a.findViewById(R.id.mListView);
        ServerRule.waitFor(() -> count(main) == 8);
        // Position 2 is the first channel block after the two fixed rows. The row is built fresh
        // from the adapter, so its click listeners are the ones the adapter sets.
        View school = main.getAdapter().getView(2, null, main);
        assertEquals("校园", ((TextView) school.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("校园的夏天", ((TextView) school.findViewById(R.id.tvTitle1)).getText().toString());
        school.findViewById(R.id.iv1).performClick();
        // Robolectric removes the intent it returns, so each later call sees only the next start.
        Intent film = shadowOf(a).getNextStartedActivity();
        assertEquals(FilmPlayDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("101", film.getStringExtra("id"));
        school.findViewById(R.id.item_loanmore).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreContentActivity.class.getName(), more.getComponent().getClassName());
        // Classid 7 is the same channel whose grid items are checked on page 2.
        assertEquals("7", more.getStringExtra("classid"));

        // page 1: the day-update list, newest films first, 10 a page
        ListView update = a.findViewById(R.id.dayupdateListView);
        ServerRule.waitFor(() -> count(update) == 10);
        update.performItemClick(null, 0, 0);
        Intent newest = shadowOf(a).getNextStartedActivity();
        assertEquals(FilmPlayDetailsActivity.class.getName(), newest.getComponent().getClassName());
        // Compared with the adapter's first item rather than a fixed id, so the check holds
        // whichever film comes first.
        assertEquals(((BigVideo) update.getAdapter().getItem(0)).getId(), newest.getStringExtra("id"));

        // page 2: the 校园 channel's grid
        pager.setCurrentItem(2);
        // Runs the tasks queued on the main looper, so the newly selected page is built before its
        // grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.film_grid_view);
        ServerRule.waitFor(() -> count(grid) == 20);
        assertEquals("7", ((BigVideo) grid.getAdapter().getItem(0)).getClassid());
    }
}
