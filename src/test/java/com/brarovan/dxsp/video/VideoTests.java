package com.brarovan.dxsp.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.dxsp.utils.PrefsUtils;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Store;

/** What the video tests share: signing in as seed user 1, finding shown text, the players made, stored rows. */
final class VideoTests {
    private VideoTests() {
    }

    /** Signs in as seed user 1 (小明) the way the login screen leaves the preferences. */
    static void logIn(Context c) {
        PrefsUtils.getPrefs(c).edit().putBoolean("islogin", true).putString("userId", "1")
                .putString("token", "tok1").putString("nickname", "小明").commit();
    }

    /** True when a TextView under root shows exactly text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Lets the stand-in player open the seed's address of this video; returns the players created from now on. */
    static List<MediaPlayer> playable(String videoId) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(videoId)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The address the seed gives as the played (second) entry of the video's onlinepath. */
    static String url(String videoId) {
        return StubServer.base() + "static/v" + videoId + ".mp4";
    }

    /** The rows of the video area's table whose field equals value (read under the store's lock). */
    static List<Map<String, Object>> stored(String table, String field, String value) {
        synchronized (Store.LOCK) {
            return Store.filter(Store.table("video", table), field, value);
        }
    }
}
