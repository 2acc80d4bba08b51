// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, which no registry serves): a player,
// as its listeners see it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnErrorListener {
        /** Playback failed with this error; true if the listener has dealt with it. */
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
