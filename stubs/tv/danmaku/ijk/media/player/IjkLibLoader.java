// Stand-in for tv.danmaku.ijk.media.player.IjkLibLoader (ijkplayer, which no registry serves): how the
// player's native libraries would be loaded; the stand-in has none.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
