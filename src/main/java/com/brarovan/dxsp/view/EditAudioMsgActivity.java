/*
 * Lets the user enter a title for an audio file whose path arrives in the launching intent, then
 * queues it for upload and closes. onCreate reads the intent extras before configuring the views.
 * The save button hands the entered text, the audio path, the stored user id and fixed values to
 * the UploadManager singleton.
 */
package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.utils.FJEditTextCount;
import com.brarovan.dxsp.utils.PrefsUtils;

import org.xutils.ex.DbException;

public class EditAudioMsgActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private ImageView sound_cover_img;
    private FJEditTextCount edit_audio_msg;
    private Button btn_save_upload;
    private String musicPath, musicName;
    private AutoRelativeLayout sound_cover_img_real;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_audio_msg);
        getFromIntentData();
        setUpView();
    }

    private void getFromIntentData() {
        // Either extra is null if the intent does not carry it; musicPath is later passed to the
        // upload as it is.
        musicPath = getIntent().getStringExtra("audio_music_path");
        musicName = getIntent().getStringExtra("audio_music_name");
    }

    private void setUpView() {

        back = (ImageView) findViewById(R.id.back);
        sound_cover_img = (ImageView) findViewById(R.id.sound_cover_img);
        edit_audio_msg = (FJEditTextCount) findViewById(R.id.edit_audio_msg);
        btn_save_upload = (Button) findViewById(R.id.btn_save_upload);
        sound_cover_img_real = (AutoRelativeLayout) findViewById(R.id.sound_cover_img_real);


        back.setOnClickListener(this);
        sound_cover_img_real.setOnClickListener(this);
        btn_save_upload.setOnClickListener(this);

        // Builder-style setup that ends with show(): hint text, a minimum height of 267, a length
        // limit of 140 with a "Percentage" counter type, and a fully transparent line colour
        // (#00000000, alpha 0).
        edit_audio_msg.setEtHint("请填写课程标题")
                .setEtMinHeight(267)
                .setLength(140)
                .setType("Percentage")
                .setLineColor("#00000000")
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_save_upload:
                try {
                    // The user id is read from preferences and defaults to an empty string when
                    // none is stored. The screen finishes only if addUpload returns without a
                    // DbException; otherwise it prints the stack trace and stays open.
                    UploadManager.getInstance().addUpload(edit_audio_msg.getText(), musicPath,
                            AppConstant.CHECK_KEY_1, PrefsUtils.getPrefs(this).getString("userId", ""),
                            "15", "hao", null,
                            "15", true,
                            false, null);
                    finish();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
