/*
 * Switches one container between two fragments, chosen by two tab buttons: one for items still
 * uploading and one for finished uploads. setUpView highlights the uploading tab and adds its
 * fragment. Each tab click recolours both tabs through setImageAndTextState and puts a new
 * fragment instance in the container.
 */
package com.brarovan.dxsp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.fragment.UploadedAudioSoundFragment;
import com.brarovan.dxsp.fragment.UploadingAudioSoundFragment;

/**
 * 两个按钮加两个fragment
 */
public class UploadAudioSoundActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private AutoLinearLayout uploading_audio;
    private AutoLinearLayout uploaded_audio;
    private AutoFrameLayout upload_container;
    private ImageView uploading_img;
    private TextView uploading_text;
    private ImageView uploaded_img;
    private TextView uploaded_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_audio_sound);
        setUpView();
    }

    private void setUpView() {
        back = (ImageView) findViewById(R.id.back);
        uploading_audio = (AutoLinearLayout) findViewById(R.id.uploading_audio);
        uploaded_audio = (AutoLinearLayout) findViewById(R.id.uploaded_audio);
        upload_container = (AutoFrameLayout) findViewById(R.id.upload_container);
        uploading_img  = (ImageView) findViewById(R.id.uploading_img);
        uploading_text = (TextView) findViewById(R.id.uploading_text);
        uploaded_img  = (ImageView) findViewById(R.id.uploaded_img);
        uploaded_text = (TextView) findViewById(R.id.uploaded_text);
        back.setOnClickListener(this);
        uploading_audio.setOnClickListener(this);
        uploaded_audio.setOnClickListener(this);
        //默认状态：上传中
        setImageAndTextState(true);
        // 碎片初始化
        getSupportFragmentManager().beginTransaction().add(R.id.upload_container,new UploadingAudioSoundFragment().newInstance(null,null)).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.uploading_audio://上传中
                setImageAndTextState(true);
                // Uses replace rather than add so that only one fragment sits in the container. A
                // fresh instance is made even if that tab is already showing.
                getSupportFragmentManager().beginTransaction().replace(R.id.upload_container,new UploadingAudioSoundFragment().newInstance(null,null)).commit();
                break;
            case R.id.uploaded_audio://上传完成
                setImageAndTextState(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.upload_container,new UploadedAudioSoundFragment().newInstance(null,null)).commit();
                break;
        }
    }

    /**
     * 是否点击了uploading_audio
     * @param b true 是 false 否
     */
    private void setImageAndTextState(boolean b) {
        // Exactly one tab is drawn as selected. The chosen tab gets the check icon and orange text
        // #ff7e00, and the other gets the unchecked icon and dark grey #333333.
        if (b){
            uploading_img.setImageResource(R.drawable.uploading_audio_check);
            uploading_text.setTextColor(Color.parseColor("#ff7e00"));
            uploaded_img.setImageResource(R.drawable.uploaded_audio_uncheck);
            uploaded_text.setTextColor(Color.parseColor("#333333"));
        }else{
            uploading_img.setImageResource(R.drawable.uploading_audio_uncheck);
            uploading_text.setTextColor(Color.parseColor("#333333"));
            uploaded_img.setImageResource(R.drawable.uploaded_audio_check);
            uploaded_text.setTextColor(Color.parseColor("#ff7e00"));
        }
    }
}
