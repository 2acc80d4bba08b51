// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer, which no registry serves). The
// real one loads ijkplayer's native libraries; the stand-in players play through the platform's
// MediaPlayer, so there is nothing to load.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }
}
