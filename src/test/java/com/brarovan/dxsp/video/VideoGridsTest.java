/*
 * Exercises three paged video screens against the seed. MoreContentActivity (class 7 from the
 * intent) and VImpressActivity (class 28) both use a GridView inside a BGARefreshLayout, so one
 * helper checks their paging and another the started intent. Paging means a first page of 20, a
 * load-more that adds only new ids of the same class, and a refresh back to 20.
 * MoreShortVideoContentActivity uses a ListView with a SwipeRefreshView and takes its class from
 * the title extra. It opens either details screen depending on the first item's ismember.
 */
package com.brarovan.dxsp.video;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MoreContentActivity;
import com.brarovan.dxsp.view.MoreShortVideoContentActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;
import com.brarovan.dxsp.view.VImpressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more-content and v-impress grids: a class's videos by pages of 20, refresh, load-more, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class VideoGridsTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Returns -1 while no adapter is attached, so a wait for 20 cannot pass early.
     */
    private static int count(GridView g) {
        ListAdapter a = g.getAdapter();
        return a == null ? -1 : a.getCount();
    }

    /**
     * Collects the distinct ids of all items; comparing its size with the count detects repeats,
     * e.g. 23 items with one repeat give 22.
     */
    private static Set<String> ids(GridView g) {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) ids.add(((BigVideo) g.getAdapter().getItem(i)).getId());
        return ids;
    }

    /** Pages the grid: page 1 has 20 videos of the class, load-more appends the rest, refresh goes back to page 1. */
    private static void pages(android.app.Activity a, String classid) {
        GridView g = a.findViewById(R.id.more_gridview);
        // The first page holds exactly 20 videos.
        ServerRule.waitFor(() -> count(g) == 20);
        BGARefreshLayout layout = a.findViewById(R.id.channel_fragment);
        // Load-more and refresh are started in code on the BGARefreshLayout; the one-second idle
        // runs delayed main-looper work before the waits poll.
        layout.beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> count(g) > 20);
        // Equal sizes mean the next page repeated no video from page one.
        assertEquals(count(g), ids(g).size());
        // Every item, old and new, must belong to the requested class.
        for (int i = 0; i < count(g); i++) assertEquals(classid, ((BigVideo) g.getAdapter().getItem(i)).getClassid());
        layout.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> count(g) == 20);
        // After refresh the 20 rows are distinct again, so the reset replaced the list instead of
        // appending to it.
        assertEquals(20, ids(g).size());
    }

    /**
     * Both grid screens open ShortVideoPlayDetailsActivity, passing the tapped item's id and
     * classid.
     */
    private static void tapOpensDetails(android.app.Activity a) {
        GridView g = a.findViewById(R.id.more_gridview);
        BigVideo first = (BigVideo) g.getAdapter().getItem(0);
        // The click passes a null view; the assertions depend only on the item at position 0.
        g.performItemClick(null, 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ShortVideoPlayDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getId(), opened.getStringExtra("id"));
        assertEquals(first.getClassid(), opened.getStringExtra("classid"));
    }

    @Test
    public void moreContentPagesAChannelAndOpensAVideo() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoreContentActivity.class)
                .putExtra("classid", "7").putExtra("title", "校园");
        MoreContentActivity a = Robolectric.buildActivity(MoreContentActivity.class, i).setup().get();
        // The title extra is shown in the header.
        assertEquals("校园", ((TextView) a.findViewById(R.id.title)).getText().toString());
        pages(a, "7");
        tapOpensDetails(a);
    }

    @Test
    public void vImpressShowsTheImpressClassAndOpensAVideo() {
        VImpressActivity a = Robolectric.buildActivity(VImpressActivity.class).setup().get();
        // Started with no extras; the title and class 28 are fixed by the activity.
        assertEquals("微印象", ((TextView) a.findViewById(R.id.title)).getText().toString());
        pages(a, "28");
        tapOpensDetails(a);
    }

    @Test
    public void moreShortVideosPagesTheChannelNamedInTheIntentAndOpensAVideo() {
        // 实用 is class 10 (MoreShortVideoContentActivity.getChannelNum), 23 videos in the home seed
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MoreShortVideoContentActivity.class).putExtra("title", "实用");
        MoreShortVideoContentActivity a = Robolectric.buildActivity(MoreShortVideoContentActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.short_video_list);
        // With 23 seed videos in class 10, page one shows 20 and load-more brings the other 3.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        a.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() > 20);
        // Every loaded item must be class 10, the class the title 实用 maps to.
        for (int n = 0; n < list.getAdapter().getCount(); n++) assertEquals("10", ((BigVideo) list.getAdapter().getItem(n)).getClassid());
        SwipeRefreshView refresh = a.findViewById(R.id.short_video_load_more);
        // Set by hand as a pull would; the refresh must reset the list to 20 and clear this flag.
        refresh.setRefreshing(true);
        a.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 20 && !refresh.isRefreshing());

        BigVideo first = (BigVideo) list.getAdapter().getItem(0);
        // The tap lands on the title view inside a bound row rather than on the list item, so that
        // view's own click starts the activity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.attention_film_title).performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        // ismember "1" opens the short-video screen and any other value opens the film screen; the
        // expected class is picked the same way.
        assertEquals(("1".equals(first.getIsmember()) ? ShortVideoPlayDetailsActivity.class : FilmPlayDetailsActivity.class).getName(),
                opened.getComponent().getClassName());
        assertEquals(first.getId(), opened.getStringExtra("id"));
    }
}
