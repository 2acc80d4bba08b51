// Stand-in for com.dl7.player.media.IjkPlayerView (the dl7 player library, over ijkplayer, which no
// registry serves): a video view with a title bar, a play/pause control, a full-screen switch and a
// danmaku (scrolling comment) layer with an input bar. It keeps the address and the title it is given and
// plays through the platform's android.media.MediaPlayer.
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Unlike the library's player, which has a seek bar, a progress time and touch gestures for
 * volume, brightness and seeking, this stub has none of those. Its only controls are back, title,
 * play/pause, a danmaku toggle with its input, and the full-screen switch.
 */
public class IjkPlayerView extends FrameLayout {

    /** Told when the user presses the player's back control. */
    public interface OnisBackListener {
        void isBack();
    }

    /** Told when the user presses the danmaku send control (the app checks the sign-in and sends). */
    public interface OnisLoginListener {
        void isLogin();
    }

    /**
     * Danmaku are drawn as static lines, and at most this many are kept (the oldest is dropped
     * first). This is unlike the library, which scrolls them across the video through
     * DanmakuFlameMaster.
     */
    private static final int MAX_DANMAKU_LINES = 5;

    /** The danmaku the user types. */
    public EditText mEtDanmakuContent;
    public OnisBackListener mOnisBackListener;
    public OnisLoginListener mOnisLoginListener;

    private final SurfaceView mSurfaceView;
    private final TextView mTitleView;
    private final TextView mPlayButton;
    private final TextView mTipView;
    private final TextView mFullscreenButton;
    private final LinearLayout mDanmakuLayer;
    private final LinearLayout mDanmakuBar;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Playback runs on the platform's android.media.MediaPlayer rather than ijkplayer's
     * FFmpeg-based player, which the library uses. So only the formats and streams the platform
     * player supports will play here.
     */
    private MediaPlayer mMediaPlayer;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private final String[] mVideoSource = new String[5];
    private int mMediaQuality;
    private boolean mPrepared;
    private boolean mPlayWhenResumed;
    private boolean mDanmakuEnabled;
    private boolean mDanmakuShow = true;
    private boolean mAlwaysFullScreen;
    private boolean mFullscreen;
    private int mPortraitHeight;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        // The surface always fills the whole view, and the video is not fitted to its aspect
        // ratio. Unlike with the library's video view, a video whose shape differs from the view's
        // is stretched.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mDanmakuLayer = new LinearLayout(context);
        mDanmakuLayer.setOrientation(LinearLayout.VERTICAL);
        mDanmakuLayer.setPadding(dp(8), dp(40), dp(8), dp(48));
        mDanmakuLayer.setVisibility(GONE);
        addView(mDanmakuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = controlText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPressed() && mOnisBackListener != null) {
                    mOnisBackListener.isBack();
                }
            }
        });
        topBar.addView(back);
        mTitleView = controlText("");
        topBar.addView(mTitleView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER_HORIZONTAL);
        mPlayButton = controlText("播放");
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        center.addView(mPlayButton);
        mTipView = controlText("");
        mTipView.setVisibility(GONE);
        center.addView(mTipView);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mDanmakuBar = new LinearLayout(context);
        mDanmakuBar.setGravity(Gravity.CENTER_VERTICAL);
        mDanmakuBar.setVisibility(GONE);
        TextView danmakuToggle = controlText("弹幕");
        danmakuToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanmakuShow = !mDanmakuShow;
                mDanmakuLayer.setVisibility(mDanmakuShow ? VISIBLE : GONE);
            }
        });
        mDanmakuBar.addView(danmakuToggle);
        mEtDanmakuContent = new EditText(context);
        mEtDanmakuContent.setSingleLine();
        mEtDanmakuContent.setTextColor(Color.WHITE);
        mDanmakuBar.addView(mEtDanmakuContent, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView send = controlText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnisLoginListener != null) {
                    mOnisLoginListener.isLogin();
                }
            }
        });
        mDanmakuBar.addView(send);
        bottomBar.addView(mDanmakuBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mFullscreenButton = controlText("全屏");
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullscreen(!mFullscreen);
            }
        });
        bottomBar.addView(mFullscreenButton);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Starts a new setup: stops what was playing and forgets its address and tip. */
    public IjkPlayerView init() {
        releasePlayer();
        for (int i = 0; i < mVideoSource.length; i++) {
            mVideoSource[i] = null;
        }
        mTipView.setVisibility(GONE);
        mPlayButton.setText("播放");
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        mTitleView.setText(title);
        return this;
    }

    /** A note shown over the video until it plays, e.g. how much data it will use. */
    public IjkPlayerView setFlowTip(String tip) {
        mTipView.setText(tip);
        mTipView.setVisibility(VISIBLE);
        return this;
    }

    /** Shows the danmaku layer and the bar to type and send one. */
    public IjkPlayerView enableDanmaku() {
        mDanmakuEnabled = true;
        mDanmakuLayer.setVisibility(mDanmakuShow ? VISIBLE : GONE);
        mDanmakuBar.setVisibility(VISIBLE);
        return this;
    }

    /** Plays full screen (landscape) for as long as the view lives. */
    public IjkPlayerView alwaysFullScreen() {
        mAlwaysFullScreen = true;
        mFullscreenButton.setVisibility(GONE);
        setFullscreen(true);
        return this;
    }

    /** The danmaku of this video, a JSON array of entries whose "text" is shown (or of plain strings). */
    public IjkPlayerView setDanmakuSource(String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object entry = array.get(i);
                String text = entry instanceof JSONObject ? ((JSONObject) entry).optString("text") : String.valueOf(entry);
                showDanmaku(text, false);
            }
        } catch (JSONException e) {
            // No list of danmaku (e.g. an empty string): the video plays without them.
        }
        return this;
    }

    public IjkPlayerView setVideoPath(String url) {
        return setVideoSource(url, null, null, null, null);
    }

    /** The video's address in each quality, from smooth (0) to blu-ray (4); missing ones are null. */
    public IjkPlayerView setVideoSource(String mediaSmooth, String mediaMedium, String mediaHigh,
                                        String mediaSuper, String mediaBd) {
        mVideoSource[0] = mediaSmooth;
        mVideoSource[1] = mediaMedium;
        mVideoSource[2] = mediaHigh;
        mVideoSource[3] = mediaSuper;
        mVideoSource[4] = mediaBd;
        return this;
    }

    /** Which quality to play (0 smooth .. 4 blu-ray); without an address in it, the nearest one lower down. */
    public IjkPlayerView setMediaQuality(int quality) {
        mMediaQuality = Math.max(0, Math.min(quality, mVideoSource.length - 1));
        return this;
    }

    public IjkPlayerView start() {
        String path = currentSource();
        if (path == null) {
            return this;
        }
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mp.start();
                mTipView.setVisibility(GONE);
                mPlayButton.setText("暂停");
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayButton.setText("播放");
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(path));
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            mPlayButton.setText("暂停");
        } catch (Exception e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        return this;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnisBacklistener(OnisBackListener listener) {
        mOnisBackListener = listener;
    }

    public void setOnisLoginlistener(OnisLoginListener listener) {
        mOnisLoginListener = listener;
    }

    /** The screen is back: what was playing when it was paused plays on. */
    public void onResume() {
        if (mPlayWhenResumed) {
            mPlayWhenResumed = false;
            resumePlaying();
        }
    }

    /** The screen is leaving: playing stops where it is. */
    public void onPause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayButton.setText("播放");
            mPlayWhenResumed = true;
        }
    }

    public void onDestroy() {
        releasePlayer();
    }

    /** Leaves full screen; true if it did, so the back press is used up. */
    public boolean onBackPressed() {
        if (mFullscreen && !mAlwaysFullScreen) {
            setFullscreen(false);
            return true;
        }
        return false;
    }

    /** Volume keys change the media volume; true if the key was one of them. */
    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** Fills the screen in landscape, and goes back to its own height in portrait. */
    public void configurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mFullscreen = landscape || mAlwaysFullScreen;
        if (lp == null) {
            return;
        }
        if (landscape) {
            if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                mPortraitHeight = lp.height;
            }
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (mPortraitHeight != 0) {
            lp.height = mPortraitHeight;
        }
        setLayoutParams(lp);
    }

    /** Closes the danmaku input: the keyboard goes away and the input loses the focus. */
    public void hideDanmakuEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtDanmakuContent.getWindowToken(), 0);
        mEtDanmakuContent.clearFocus();
    }

    /** Shows the user's own danmaku, marked out from the others. */
    public void sendDanmaku(String text, boolean isLive) {
        showDanmaku(text, true);
    }

    /** Adds a line to the danmaku layer, dropping the oldest beyond the last few. */
    void showDanmaku(String text, boolean own) {
        if (text == null || text.length() == 0) {
            return;
        }
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(own ? Color.YELLOW : Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        mDanmakuLayer.addView(line);
        while (mDanmakuLayer.getChildCount() > MAX_DANMAKU_LINES) {
            mDanmakuLayer.removeViewAt(0);
        }
    }

    boolean isDanmakuShowing() {
        return mDanmakuEnabled && mDanmakuShow;
    }

    /** Plays on from where it paused. */
    void resumePlaying() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
            mPlayButton.setText("暂停");
        }
    }

    private void togglePlay() {
        if (mMediaPlayer == null) {
            start();
        } else if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPlayButton.setText("播放");
        } else if (mPrepared) {
            resumePlaying();
        }
    }

    private String currentSource() {
        for (int i = mMediaQuality; i >= 0; i--) {
            if (mVideoSource[i] != null && mVideoSource[i].length() > 0) {
                return mVideoSource[i];
            }
        }
        for (String source : mVideoSource) {
            if (source != null && source.length() > 0) {
                return source;
            }
        }
        return null;
    }

    private void reportError(int what, int extra) {
        mPlayButton.setText("播放");
        releasePlayer();
        if (mOnErrorListener != null) {
            // The listener gets null where the library passes the player itself. The codes are
            // MediaPlayer's rather than ijkplayer's; a failed setup in start() reports
            // MEDIA_ERROR_UNKNOWN with extra 0.
            mOnErrorListener.onError(null, what, extra);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPlayWhenResumed = false;
    }

    private void setFullscreen(boolean fullscreen) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        mFullscreen = fullscreen;
        activity.setRequestedOrientation(fullscreen
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private TextView controlText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
