// Stand-in for com.dl7.player.media.LiveIjkPlayerView (the dl7 player library, over ijkplayer, which no
// registry serves): the IjkPlayerView for live courses. A live stream paused and resumed is joined again
// at its live point, and the chat room's messages run over the video as danmaku.
package com.dl7.player.media;

import android.content.Context;
import android.util.AttributeSet;

public class LiveIjkPlayerView extends IjkPlayerView {

    public interface OnisBackListener extends IjkPlayerView.OnisBackListener {
    }

    public interface OnisLoginListener extends IjkPlayerView.OnisLoginListener {
    }

    private boolean mIsLive;

    /** A live course's chat room runs over its video, so the danmaku layer and input are on from the start. */
    public LiveIjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDanmaku();
    }

    /** Whether the address is a live stream (true) or a recording. */
    public LiveIjkPlayerView setLive(boolean isLive) {
        mIsLive = isLive;
        return this;
    }

    /** Whether danmaku are on and shown (the user can hide them). */
    public boolean isDanmakuShow() {
        return isDanmakuShowing();
    }

    /** Shows someone else's danmaku, e.g. a chat room message. */
    public void addDanmaku(String text, boolean isLive) {
        showDanmaku(text, false);
    }

    @Override
    void resumePlaying() {
        if (mIsLive) {
            start();
        } else {
            super.resumePlaying();
        }
    }
}
