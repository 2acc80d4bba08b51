/*
 * Starts IjkFullscreenActivity with a local file path and a title in the intent, after registering
 * that path with ShadowMediaPlayer at a 60 s duration and adding a create listener. It checks that
 * exactly one player is made, with the path as its data source. It also checks that the activity
 * requests sensor landscape and that the title text appears somewhere in the window.
 */
package com.brarovan.dxsp.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;

import com.brarovan.dxsp.view.IjkFullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A downloaded file plays full screen (landscape) through the player stand-in, under its title. */
@RunWith(RobolectricTestRunner.class)
public class IjkFullscreenActivityTest {

    @Test
    public void playsTheLocalFileFullScreen() {
        String file = "/sdcard/daxiang_video/校园的夏天.mp4";
        // Registered before setup, because the player opens the path while the activity is being
        // created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IjkFullscreenActivity.class)
                .putExtra("play_url", file).putExtra("play_title_name", "校园的夏天");
        IjkFullscreenActivity a = Robolectric.buildActivity(IjkFullscreenActivity.class, i).setup().get();

        // Exactly one player is expected: creating a second one during setup fails this check.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(file), shadowOf(players.get(0)).getDataSource());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(VideoTests.shows(a.getWindow().getDecorView(), "校园的夏天"));
    }
}
