/*
 * Covers DisTopListActivity, which lists ten films with film 105 on top once playMost has raised
 * its count. The list must still hold ten rows after onRefresh, and a tap on row 0 must start
 * FilmPlayDetailsActivity with the film's id and title. The second test hosts DiscoverFragment in
 * a bare FragmentActivity and clicks its four tiles in turn. After each click, next checks which
 * screen that tile opened. playMost is package-private static, so MainHostedFragmentsTest uses the
 * same store edit.
 */
package com.brarovan.dxsp.discover;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.fragment.DiscoverFragment;
import com.brarovan.dxsp.view.DisEventPlanActivity;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.DisTopListActivity;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.UniversityUnionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Store;

import static com.brarovan.dxsp.discover.DiscoverTests.click;
import static com.brarovan.dxsp.discover.DiscoverTests.next;
import static com.brarovan.dxsp.discover.DiscoverTests.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top list: the ten most played films; a tap opens the film. The Discover page's four tiles open
 * their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListsTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Makes the film 105 (归途) the most played one. */
    static void playMost() {
        // The write happens under Store.LOCK. The count is stored as the string "999", and it only
        // has to rank above the other films' counts.
        synchronized (Store.LOCK) {
            Store.find(Store.table("video", "videos"), "id", "105").put("playnum", "999");
        }
    }

    @Test
    public void topListShowsTenMostPlayedFilmsAndRefreshes() {
        playMost();
        DisTopListActivity a = Robolectric.buildActivity(DisTopListActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.act_top_list);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("归途", title(list, 0));
        // onRefresh is called directly, and the looper is advanced a second before the wait so
        // that delayed refresh work can run.
        a.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> list.getAdapter().getCount() == 10);
        click(list, 0);
        Intent i = next(a, FilmPlayDetailsActivity.class);
        assertEquals("105", i.getStringExtra("id"));
        // The Intent carries both "id" and "title", so the details screen receives the name
        // without having to fetch it again.
        assertEquals("归途", i.getStringExtra("title"));
    }

    @Test
    public void discoverTilesOpenTheirScreens() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiscoverFragment()).commitNow();
        // next pops the Intent started by each click before the following click, so each tile is
        // checked against its own screen.
        a.findViewById(R.id.discover_pager_zhuanti).performClick();
        next(a, DisSpecialActivity.class);
        a.findViewById(R.id.discover_pager_huodong).performClick();
        next(a, DisEventPlanActivity.class);
        a.findViewById(R.id.discover_pager_huati).performClick();
        next(a, UniversityUnionActivity.class);
        a.findViewById(R.id.discover_pager_bangdan).performClick();
        next(a, DisTopListActivity.class);
    }
}
