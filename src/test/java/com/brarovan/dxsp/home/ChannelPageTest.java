/*
 * Exercises the channel fragments inside MainActivity's ViewPager, reading rows through the
 * helpers page, list and rows. One test pages 实用 from 20 to 23 rows and checks what each part of a
 * row opens. It also checks that playing a video inline raises its stored play count. Re-tapping
 * the home tab reloads the channel shown after the store has been trimmed. A failed first load
 * offers a retry, and a refresh keeps the row count. A like changes diggtop only while the session
 * token is valid. A stale token ends in a dialog that leads to LoginActivity.
 */
package com.brarovan.dxsp.home;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragment.GeneralShiYFragment;
import com.brarovan.dxsp.fragment.GeneralYuLFragment;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Channel pages of the home strip (default channels: 精选 艺考 艺训 实用 娱乐). */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageTest {
    @Rule
    public ServerRule server = new ServerRule();

    static Fragment page(MainActivity a, int index) {
        // The adapter returns the fragment for an index. In the default order, index 3 is 实用, cast
        // to GeneralShiYFragment, and index 4 is 娱乐, cast to GeneralYuLFragment.
        ViewPager pager = a.findViewById(R.id.viewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.fragment_general_list);
    }

    static int rows(Fragment f) {
        ListView l = list(f);
        // Header and footer views are taken off the adapter count, so a count of 22 with one
        // header and one footer gives 20 data rows. A null adapter counts as 0, which lets waits
        // poll before the first load.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    @Test
    public void pagesThroughAChannelAndOpensAVideo() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GeneralShiYFragment shiyong = (GeneralShiYFragment) page(a, 3);
        ServerRule.waitFor(() -> rows(shiyong) == 20);

        ((SwipeRefreshView) shiyong.getView().findViewById(R.id.fragment_general_load_more)).setLoading(true);
        // Setting the loading state and calling onLoad directly stands for reaching the list's
        // end. The second page adds 3 rows, taking 20 to 23.
        shiyong.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> rows(shiyong) == 23);

        // Row 21 lies on the second page, and tapping its title must start an Intent with id
        // "522".
        View row = list(shiyong).getAdapter().getView(21, null, list(shiyong));
        row.findViewById(R.id.attention_film_title).performClick();
        assertEquals("522", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        row = list(shiyong).getAdapter().getView(1, null, list(shiyong));    // 实用视频2 is a film
        row.findViewById(R.id.attention_film_title).performClick();
        assertEquals(FilmPlayDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Within the same film row, the title opens FilmPlayDetailsActivity and the comment area
        // opens ShortVideoPlayDetailsActivity.
        row.findViewById(R.id.user_comment).performClick();
        assertEquals(ShortVideoPlayDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // inline play counts the play
        ((JCVideoPlayerStandard) row.findViewById(R.id.fragment_hotpoint_zuixin_videoplayer)).startButton.performClick();
        // The inline player belongs to row 1, video 502. Its stored play count is read under
        // Store.LOCK until it becomes "7".
        ServerRule.waitFor(() -> {
            synchronized (Store.LOCK) {
                return "7".equals(Store.str(Store.find(Store.table("home", "videos"), "id", "502").get("playnum")));
            }
        });
    }

    @Test
    public void reTappingTheHomeTabReloadsTheShownChannel() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The pager is moved to 实用 first so that the home-tab tap reloads this channel.
        final GeneralShiYFragment shiyong = (GeneralShiYFragment) page(a, 3);
        ServerRule.waitFor(() -> rows(shiyong) == 20);
        synchronized (Store.LOCK) {
            // Class 10 videos with an id above 510 are removed. The id is parsed as an int because
            // it is stored as a string, and the reload must then show 10 rows.
            Store.table("home", "videos").removeIf(v -> "10".equals(v.get("classid")) && Integer.parseInt((String) v.get("id")) > 510);
        }
        // layout_bottom0 is the home tab, so clicking it while home is shown is the re-tap. The
        // looper then runs for three seconds of scheduled work.
        a.findViewById(R.id.layout_bottom0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ServerRule.waitFor(() -> rows(shiyong) == 10);
    }

    @Test
    public void failedLoadOffersARetryAndRefreshReplacesThePage() {
        // The server is stopped before MainActivity is built, so the 娱乐 page's first load fails.
        StubServer.stop();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GeneralYuLFragment yule = (GeneralYuLFragment) page(a, 4);
        final View retry = yule.getView().findViewById(R.id.loading);
        ServerRule.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        StubServer.start(URI.create(ConstantUrl.baseuri).getPort());
        retry.performClick();
        ServerRule.waitFor(() -> rows(yule) == 5);
        assertEquals(View.GONE, yule.getView().findViewById(R.id.frame).getVisibility());

        ((SwipeRefreshView) yule.getView().findViewById(R.id.fragment_general_load_more)).setRefreshing(true);
        yule.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> !((SwipeRefreshView) yule.getView().findViewById(R.id.fragment_general_load_more)).isRefreshing());
        assertEquals(5, rows(yule));
    }

    @Test
    public void likeCountsOnlyForAValidSession() {
        Context c = RuntimeEnvironment.getApplication();
        // The session is written to the application context before MainActivity exists, so the
        // fragments see a signed-in user from their first load.
        PrefsUtils.putBoolean(c, "islogin", true);
        PrefsUtils.putString(c, "userId", "1");
        PrefsUtils.putString(c, "token", "tok1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GeneralShiYFragment shiyong = (GeneralShiYFragment) page(a, 3);
        ServerRule.waitFor(() -> rows(shiyong) == 20);
        list(shiyong).getAdapter().getView(0, null, list(shiyong)).findViewById(R.id.user_like).performClick();
        ServerRule.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Store.LOCK) {
            // Video 501's diggtop must read "2" after the successful like.
            assertEquals("2", Store.str(Store.find(Store.table("home", "videos"), "id", "501").get("diggtop")));
        }

        // The token "old" no longer matches the session, so the like must raise a dialog instead
        // of counting.
        PrefsUtils.putString(c, "token", "old");
        list(shiyong).getAdapter().getView(0, null, list(shiyong)).findViewById(R.id.user_like).performClick();
        ServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // getBoolean defaults to true here, so this check fails unless false was really written.
        // Video 501's diggtop must still read "2", unchanged by the rejected like.
        assertEquals(false, PrefsUtils.getPrefs(c).getBoolean("islogin", true));
        synchronized (Store.LOCK) {
            assertEquals("2", Store.str(Store.find(Store.table("home", "videos"), "id", "501").get("diggtop")));
        }
    }
}
