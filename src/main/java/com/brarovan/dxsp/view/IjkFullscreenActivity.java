/*
 * Plays one video full screen in an IjkPlayerView that fills the whole activity, using the URL and
 * title passed in the intent as play_url and play_title_name. The activity forwards its lifecycle
 * calls, back presses, volume keys and configuration changes to the view.
 */
package com.brarovan.dxsp.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.dl7.player.media.IjkPlayerView;

/**
 * 使用IjkPlayerView全屏播放视频
 */
public class IjkFullscreenActivity extends AppCompatActivity {

    private IjkPlayerView mPlayerView;
    private String play_url;
    private String play_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the player is set up, because setTitle and setVideoPath read the fields
        // it fills.
        getIntentData();
        mPlayerView = new IjkPlayerView(this);
        setContentView(mPlayerView);

        mPlayerView
                .init()
                .setTitle(play_title_name)
                .enableDanmaku()
                .alwaysFullScreen()
                .setVideoPath(play_url)
                .start();

        mPlayerView.setOnisLoginlistener(new IjkPlayerView.OnisLoginListener() {
            @Override
            public void isLogin() {

            }
        });
    }

    /**
     * 获取Intent传递的值
     */
    private void getIntentData() {
        play_url = getIntent().getStringExtra("play_url");
        play_title_name = getIntent().getStringExtra("play_title_name");

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity handles it only when the player
        // returns false.
        if (!mPlayerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys that the player handles are consumed; every other key goes to the default
        // handling.
        if (mPlayerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerView.configurationChanged(newConfig);
        Log.i("TAG", "onConfigurationChanged" + newConfig);
    }
}
