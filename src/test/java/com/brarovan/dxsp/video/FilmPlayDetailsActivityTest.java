/*
 * Drives FilmPlayDetailsActivity under Robolectric for film 101 of class 7, with every expected
 * value taken from the server seed. The first test signs in and registers the video's address with
 * ShadowMediaPlayer. It then waits for the nine-row list and checks, in order: the played data
 * source, the row contents, a danmaku sent and stored in the barrages table, and a download queued
 * through the mobile-data dialog. The second test runs signed out. It checks that the description
 * row expands on one tap and that binding the row again keeps it expanded.
 */
package com.brarovan.dxsp.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.download.DownloadInfo;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.dl7.player.media.IjkPlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Long-video details: player, details, hot recommendations, comments, danmaku read and sent, download. */
@RunWith(RobolectricTestRunner.class)
public class FilmPlayDetailsActivityTest {
    /**
     * Rule object the tests below run under; the waits and the seed rows they read (comments,
     * barrages) come through it.
     */
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void showsTheFilmPlaysWithDanmakuSendsOneAndDownloads() {
        Context app = RuntimeEnvironment.getApplication();
        // Signing in before the activity is built means the later isLogin call sends the danmaku
        // instead of starting LoginActivity.
        VideoTests.logIn(app);
        // Must run before the activity is built: it registers 60 s media info for url("101") and
        // installs the create listener, so a player made during setup lands in players.
        List<MediaPlayer> players = VideoTests.playable("101");
        Intent i = new Intent(app, FilmPlayDetailsActivity.class).putExtra("id", "101").putExtra("classid", "7");
        FilmPlayDetailsActivity a = Robolectric.buildActivity(FilmPlayDetailsActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.list_msg);
        // title, details, hot list, no-comment note + the 5 seed comments
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        ServerRule.waitFor(() -> !players.isEmpty());
        // The last created player is checked, so an earlier player created and replaced during
        // setup does not fail the test.
        assertEquals(DataSource.toDataSource(VideoTests.url("101")), shadowOf(players.get(players.size() - 1)).getDataSource());

        // Rows are bound straight from the adapter with no recycled view, so no layout pass is
        // needed to read them.
        View title = list.getAdapter().getView(0, null, list);
        assertEquals("校园的夏天", ((TextView) title.findViewById(R.id.video_title)).getText().toString());
        View details = list.getAdapter().getView(1, null, list);
        assertEquals("导演：王导", ((TextView) details.findViewById(R.id.video_direct)).getText().toString());
        LinearLayout hot = list.getAdapter().getView(2, null, list).findViewById(R.id.mGallery);
        assertEquals(6, hot.getChildCount());
        // Position 4 is the first comment after the four fixed rows; it holds the fifth seed
        // comment, so the highest-numbered comment is listed first.
        View newest = list.getAdapter().getView(4, null, list);
        assertEquals("第5条评论", ((TextView) newest.findViewById(R.id.videoUserComment)).getText().toString());

        IjkPlayerView player = a.findViewById(R.id.jc_video);
        // The seed danmaku for video 101 is rendered as text somewhere under the player view.
        assertTrue(VideoTests.shows(player, "开场好看"));
        player.mEtDanmakuContent.setText("精彩");
        // Invoking the login listener while signed in sends the typed text; the wait below ends
        // once the input has been cleared.
        player.mOnisLoginListener.isLogin();
        ServerRule.waitFor(() -> player.mEtDanmakuContent.getText().length() == 0);
        assertTrue(VideoTests.shows(player, "精彩"));
        // The stored barrage row must carry the video id 101 from the intent.
        assertEquals("101", VideoTests.stored("barrages", "text", "精彩").get(0).get("id"));

        // The download icon is on the title row bound above; the click raises a mobile-data
        // confirmation dialog rather than downloading at once.
        title.findViewById(R.id.video_download_iv).performClick();
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that lets the download go ahead here; idling the main
        // looper runs the queued work before the DownloadManager singleton is read.
        mobileData.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = DownloadManager.getInstance();
        // The newest entry is read at the last index, because the singleton may already hold
        // downloads from elsewhere.
        DownloadInfo last = downloads.getDownloadInfo(downloads.getDownloadListCount() - 1);
        assertEquals("校园的夏天", last.getLabel());
        assertEquals(VideoTests.url("101"), last.getUrl());
    }

    /**
     * Needs neither logIn nor playable: only the bound list rows are read.
     */
    @Test
    public void oneTapExpandsTheLongDescription() {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, FilmPlayDetailsActivity.class).putExtra("id", "101").putExtra("classid", "7");
        FilmPlayDetailsActivity a = Robolectric.buildActivity(FilmPlayDetailsActivity.class, i).setup().get();
        ListView list = a.findViewById(R.id.list_msg);
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        View details = list.getAdapter().getView(1, null, list);
        TextView describe = details.findViewById(R.id.video_describe);
        // Collapsed, the description is limited to one line; after the more tap the limit is
        // Integer.MAX_VALUE, meaning no limit.
        assertEquals(1, describe.getMaxLines());
        details.findViewById(R.id.video_tvmore).performClick();
        assertEquals(Integer.MAX_VALUE, describe.getMaxLines());
        // a row bound again keeps the expanded state
        View again = list.getAdapter().getView(1, null, list);
        assertEquals(Integer.MAX_VALUE, ((TextView) again.findViewById(R.id.video_describe)).getMaxLines());
    }
}
