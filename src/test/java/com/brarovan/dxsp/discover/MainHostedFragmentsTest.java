/*
 * Adds SpecialFragment and PhFragment into a MainActivity with commitNow, then drives each
 * fragment's BGARefreshLayout. The specials list shows 5 rows, load-more grows it to 7, and
 * refresh brings it back to 5. Tapping a special opens SpecialDetailsActivity with the title and
 * an absolute page URL. The ranking list shows 10 films after playMost from TopListsTest raises
 * film 105's play count. A tap on its first row opens FilmPlayDetailsActivity for film 105.
 */
package com.brarovan.dxsp.discover;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.PhFragment;
import com.brarovan.dxsp.fragment.SpecialFragment;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.brarovan.dxsp.discover.DiscoverTests.click;
import static com.brarovan.dxsp.discover.DiscoverTests.next;
import static com.brarovan.dxsp.discover.DiscoverTests.title;
import static com.brarovan.dxsp.discover.TopListsTest.playMost;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The specials fragment (pages, load-more, refresh; a tap opens the special) and the ranking
 * fragment (films by plays; a tap opens the film), hosted by MainActivity as they require.
 */
@RunWith(RobolectricTestRunner.class)
public class MainHostedFragmentsTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void fragmentPagesLoadsMoreAndRefreshes() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpecialFragment()).commitNow();
        final ListView list = a.findViewById(R.id.zhuantimListView);
        BGARefreshLayout layout = a.findViewById(R.id.zhuanti_loadmore);
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        layout.beginLoadingMore();
        // idleFor runs main-looper tasks due within one second, so work that the layout schedules
        // with a delay runs before the count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("毕业季影像专题", title(list, 6));
        layout.beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The refresh drops the appended page: the count goes from 7 back to the first page's 5.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 5);
        click(list, 2);
        Intent i = next(a, SpecialDetailsActivity.class);
        assertEquals("公益影像专题", i.getStringExtra("special_title"));
        // The extra is baseuri joined with a relative static path, so it carries an absolute
        // address.
        assertEquals(ConstantUrl.baseuri + "static/special5.html", i.getStringExtra("special_url"));
    }

    @Test
    public void rankingFragmentListsFilmsByPlaysAndRefreshes() {
        // The store is edited before the activity exists, so the very first load already ranks
        // film 105 at the top.
        playMost();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PhFragment()).commitNow();
        final ListView list = a.findViewById(R.id.phmListView);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("归途", title(list, 0));
        ((BGARefreshLayout) a.findViewById(R.id.fragment_paihang)).beginRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The count stays at 10 after the refresh, which shows the refresh replaces the rows
        // rather than appending to them.
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 10);
        click(list, 0);
        assertEquals("105", next(a, FilmPlayDetailsActivity.class).getStringExtra("id"));
    }
}
