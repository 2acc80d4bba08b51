/*
 * Offers four ways to pick media for upload: record a video, choose a video, record audio or
 * choose an audio file. Each is started with startActivityForResult, using three request codes,
 * and both audio options share one of them. onActivityResult turns the returned Uri into a local
 * path, through getFileByUri for recorded video and StringUtils.getPathFromUri otherwise. A usable
 * path is handed to VideoInformationActivity under the extra key video_path, and this screen then
 * finishes. A missing file or blank path shows a toast and keeps this screen open.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.jaeger.library.StatusBarUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.io.File;

public class UserChooseUploadTypeActivity extends Activity implements OnClickListener {
	private AutoLinearLayout shoot_video_upload;
	private AutoRelativeLayout upload_type_close;
	private AutoLinearLayout local_video_upload;
	private AutoLinearLayout shoot_audio_upload;
	private AutoLinearLayout local_audio_upload;
	/**
	 * Request codes let onActivityResult tell results apart. Both audio entries share
	 * AUDIO_PICKED_WITH_DATA, so a recording and a picked file are handled the same way.
	 */
	private static final int VIDEO_SHOOT_WITH_DATA = 3021;
	private static final int VIDEO_PICKED_WITH_DATA = 3022;
	private static final int AUDIO_PICKED_WITH_DATA = 3023;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_choose_upload_type);
		// Makes the status bar transparent so the layout draws beneath it.
		StatusBarUtil.setTranslucent(this, Color.TRANSPARENT);
		initView();
	}

	private void initView() {
		shoot_video_upload = (AutoLinearLayout) findViewById(R.id.shoot_video_upload);
		local_video_upload = (AutoLinearLayout) findViewById(R.id.local_video_upload);
		upload_type_close = (AutoRelativeLayout) findViewById(R.id.upload_type_close);
		local_video_upload.setOnClickListener(this);
		shoot_video_upload.setOnClickListener(this);
		upload_type_close.setOnClickListener(this);
		shoot_audio_upload = (AutoLinearLayout) findViewById(R.id.shoot_audio_upload);
		local_audio_upload = (AutoLinearLayout) findViewById(R.id.local_audio_upload);
		shoot_audio_upload.setOnClickListener(this);
		local_audio_upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出页面
		case R.id.upload_type_close:
			finish();
			break;
		//	打开摄像机拍摄视频文件
		case R.id.shoot_video_upload:
			Intent mIntent_shoot = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// An EXTRA_VIDEO_QUALITY of 1 asks the camera app for high-quality capture; 0 would
			// mean low quality.
			mIntent_shoot.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(mIntent_shoot, VIDEO_SHOOT_WITH_DATA);
			break;
		//	打开本地视频文件
		case R.id.local_video_upload:
			Intent mIntent_local = new Intent(Intent.ACTION_PICK);
			mIntent_local.setType("video/*"); // mime video
			startActivityForResult(mIntent_local, VIDEO_PICKED_WITH_DATA);
			break;
		//	录音或打开本地音频文件
		case R.id.shoot_audio_upload:
			startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), AUDIO_PICKED_WITH_DATA);
			break;
		case R.id.local_audio_upload:
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("audio/*"), AUDIO_PICKED_WITH_DATA);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataModel) {
		super.onActivityResult(requestCode, resultCode, dataModel);
		// Cancelled or failed results return here, so each branch below runs only with RESULT_OK
		// and is chosen by requestCode alone.
		if (resultCode != RESULT_OK)
			return;
		//	判断是否有视频文件
		if (resultCode == RESULT_OK && requestCode == VIDEO_SHOOT_WITH_DATA) {
			// Recorded video goes through getFileByUri and must exist on disk; picked media only
			// needs a non-blank path.
			Uri videoUri = dataModel.getData();
			File videoFile = getFileByUri(videoUri);
			if (videoFile != null && videoFile.exists()) {
				Intent intent = new Intent(UserChooseUploadTypeActivity.this, VideoInformationActivity.class);
				intent.putExtra("video_path", videoFile.toString());
				startActivity(intent);
				finish();
			} else
				ToastUtils2.showToast(UserChooseUploadTypeActivity.this, "未在存储卡中找到这个视频文件");
		} else if (resultCode == RESULT_OK && requestCode == VIDEO_PICKED_WITH_DATA) {
			Uri selectedImage = dataModel.getData();
			String video_path = StringUtils.getPathFromUri(getApplication(), selectedImage);
			Log.i("TAG", "视频本地路径：" + video_path);
			if (!StringUtils.isBlank(video_path)) {
				Intent intent = new Intent(UserChooseUploadTypeActivity.this, VideoInformationActivity.class);
				Bundle bundle = new Bundle();

				// Stored through a Bundle here, but under the same video_path key that the
				// recorded-video branch sets with putExtra.
				bundle.putSerializable("video_path", video_path.toString());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else
				ToastUtils2.showToast(UserChooseUploadTypeActivity.this, "未在存储卡中找到这个视频文件");
		} else if (resultCode == RESULT_OK && requestCode == AUDIO_PICKED_WITH_DATA) {
			Uri selectedImage = dataModel.getData();
			String audio_path = StringUtils.getPathFromUri(getApplication(), selectedImage);
			Log.i("TAG", "录音本地路径：" + audio_path);
			if (!StringUtils.isBlank(audio_path)) {
				Intent intent = new Intent(UserChooseUploadTypeActivity.this, VideoInformationActivity.class);
				Bundle bundle = new Bundle();
				// Audio paths reuse the video_path key and the same target activity, so
				// VideoInformationActivity receives audio and video paths the same way.
				bundle.putSerializable("video_path", audio_path.toString());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else
				ToastUtils2.showToast(UserChooseUploadTypeActivity.this, "未在存储卡中找到这个视频文件");
		}

	}

	/**
	 * @param uri
	 *  转换URI为文件
	 * @return file
	 */
	public File getFileByUri(Uri uri) {
		// Returns null for schemes other than file and content, and whenever no path can be found.
		String path = null;
		if ("file".equals(uri.getScheme())) {
			path = uri.getEncodedPath();
			if (path != null) {
				path = Uri.decode(path);
				ContentResolver cr = this.getContentResolver();
				StringBuffer buff = new StringBuffer();
				buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=?").append(")");
				// For a file Uri, the decoded path is looked up in the external images table. If
				// rows match, path becomes the DATA value of the last row; otherwise it stays the
				// decoded path.
				Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA },
						buff.toString(), new String[] { path }, null);
				int index = 0;
				int dataIdx = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
					dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					path = cur.getString(dataIdx);
				}
				cur.close();
				// The content Uri built from a matched _ID is only printed; the method still
				// returns a File built from path.
				if (index != 0) {
					Uri u = Uri.parse("content://media/external/images/media/" + index);
					System.out.println("temp uri is :" + u);
				}
			}
			if (path != null) {
				return new File(path);
			}
		} else if ("content".equals(uri.getScheme())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			// For a content Uri, the DATA column of the first row supplies the path.
			Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
			// An empty cursor leaves path null, and null is returned.
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				path = cursor.getString(columnIndex);
			}
			cursor.close();

			if (path != null) {
				return new File(path);
			}
		} else {
			Log.i("TAG", "Uri Scheme:" + uri.getScheme());
		}
		return null;
	}
}
