/*
 * Tests VFilmPlayDetailsActivity for film 101, whose details sit in list headers above a comment
 * adapter that loads 3 comments per page. The first test waits for page one and the details, loads
 * the next page, and refreshes back to one page. It then shows that the danmaku send path starts
 * LoginActivity until logIn runs. The second test toggles the description, then checks how taps on
 * a header, on the loading footer and on a comment each set the input hint.
 */
package com.brarovan.dxsp.video;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.VFilmPlayDetailsActivity;
import com.dl7.player.media.IjkPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The film details with the paged comment list: details, recommendations, pages of 3 comments, danmaku. */
@RunWith(RobolectricTestRunner.class)
public class VFilmPlayDetailsActivityTest {
    @Rule public ServerRule server = new ServerRule();

    /**
     * Returns -1 while no adapter is set so waits keep polling; for example, 1 header and 4
     * adapter rows give 3 comments.
     */
    private static int comments(ListView list) {
        // the list's adapter wraps the comment adapter after the details header
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void pagesCommentsAndSendsDanmakuWhenSignedIn() {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, VFilmPlayDetailsActivity.class).putExtra("id", "101").putExtra("classid", "7");
        VFilmPlayDetailsActivity a = Robolectric.buildActivity(VFilmPlayDetailsActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.list_msg);
        TextView title = a.findViewById(R.id.video_play_title);
        // Three comments make one page; the title check makes sure the details have been bound as
        // well.
        ServerRule.waitFor(() -> comments(list) == 3 && "校园的夏天".equals(title.getText().toString()));
        assertEquals("导演：王导", ((TextView) a.findViewById(R.id.video_direct)).getText().toString());
        ServerRule.waitFor(() -> ((LinearLayout) a.findViewById(R.id.mGallery)).getChildCount() == 6);

        // onLoad asks for the next page, and the one-second idle runs delayed main-looper work.
        // The seed has 5 comments, so page two adds 2 (3 + 2 = 5).
        a.onLoad();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> comments(list) == 5);
        SwipeRefreshView refresh = a.findViewById(R.id.play_details_swipeRefreshLayout);
        // Refreshing is turned on by hand as a pull would do; after onRefresh the list must be
        // back to the first 3 comments with the indicator off.
        refresh.setRefreshing(true);
        a.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.waitFor(() -> comments(list) == 3 && !refresh.isRefreshing());

        IjkPlayerView player = a.findViewById(R.id.jc_video);
        player.mEtDanmakuContent.setText("精彩");
        // Not signed in, so the listener starts LoginActivity instead of sending.
        player.mOnisLoginListener.isLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        VideoTests.logIn(app);
        // After logIn the same call shows the danmaku and clears the input before returning, so no
        // wait is needed.
        player.mOnisLoginListener.isLogin();
        assertTrue(VideoTests.shows(player, "精彩"));
        assertEquals("", player.mEtDanmakuContent.getText().toString());
    }

    @Test
    public void oneTapExpandsTheLongDescriptionAndTapsOnTheHeaderOrLoadingFooterAreHarmless() {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, VFilmPlayDetailsActivity.class).putExtra("id", "101").putExtra("classid", "7");
        VFilmPlayDetailsActivity a = Robolectric.buildActivity(VFilmPlayDetailsActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.list_msg);
        TextView describe = a.findViewById(R.id.video_describe);
        // The length check waits for the long description text itself to be bound, not only the
        // comments.
        ServerRule.waitFor(() -> comments(list) == 3 && describe.getText().length() >= 30);
        assertEquals(1, describe.getMaxLines());
        a.findViewById(R.id.video_tvmore).performClick();
        assertEquals(Integer.MAX_VALUE, describe.getMaxLines());
        a.findViewById(R.id.video_tvmore).performClick();
        assertEquals(1, describe.getMaxLines());

        EditText input = a.findViewById(R.id.film_input);
        // Position 0 is a header, so tapping it leaves the plain comment hint.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("写评论", input.getHint().toString());
        // pulling up at the last comment shows the loading footer for a second
        ServerRule.texts(a.getWindow().getDecorView());
        SwipeRefreshView refresh = a.findViewById(R.id.play_details_swipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A down at y=400 then a move to y=100 is a 300 px upward drag at the last comment, which
        // makes the SwipeRefreshView add its loading footer.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        assertEquals(1, list.getFooterViewsCount());
        // The last adapter position is the footer; tapping it with a null view must leave the hint
        // unchanged.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertEquals("写评论", input.getHint().toString());
        // Position 1 is a comment row; tapping it switches the hint to a reply prompt starting
        // with 回复：.
        list.performItemClick(null, 1, 0);
        assertTrue(input.getHint().toString().startsWith("回复："));
    }
}
