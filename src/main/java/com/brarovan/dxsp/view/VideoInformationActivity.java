/*
 * Collects the title, description and channel for a recorded video, then hands the upload to
 * UploadManager. The video path comes from the launching intent and the user id from shared
 * preferences; both are read before the views are set up. Tapping the channel row opens a popup
 * whose items set two fields: type gets the numeric channel id and channel_type gets the label.
 * The upload button checks the title, the description and the channel, in that order. On Wi-Fi it
 * uploads at once; otherwise it first shows a mobile-data warning dialog.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.utils.AvatarMenuWindow;
import com.brarovan.dxsp.utils.DbConfigUtils;
import com.brarovan.dxsp.utils.NetworkUtil;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.PopupUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.io.Serializable;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VideoInformationActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView back;
	private AutoRelativeLayout edit_upload_type, edit_upload_coverpic;
	private EditText ed_upload_title, edit_upload_describe,
			video_channel_cover_type;
	private Button btn_upload, ed_upload_cover;
	private TextView video_cover_type, video_channel_type;
	private static final String IMAGE_FILE_NAME = "VideoCoverImage.jpg";
	private static final int REQUESTCODE_PICK = 0;
	private static final int REQUESTCODE_TAKE = 1;
	private AvatarMenuWindow menuWindow;
	/**
	 * After a popup pick, channel_type holds the label shown to the user and type holds the
	 * numeric id from ChooseType; the upload check only tests channel_type, so an empty string
	 * means no channel has been picked.
	 */
	private String channel_type = "", type;
	private DbManager.DaoConfig daoConfig;
	private Uri uriImageData;
	private DbManager db;
	private SharedPreferences sp;
	private String userid, video_title, video_describe, video_cover_pic_url,
			currentFilePath = "";
	private String[] text = { "校园", "动漫", "乡村", "励志", "综合", "公益", "情感" };
	private String[] id = { "7", "8", "9", "20", "15", "29", "30" };
	private Serializable file;
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_information);
		db = x.getDb(DbConfigUtils.getDaoConfig());
		sp = PrefsUtils.getPrefs(this);
		// getData must run before initView, because initView reads file to show the video's name.
		getData();
		initView();
	}

	private void getData() {
		userid = sp.getString("userId", "");
		// The path string is kept as a Serializable; it is read back later through toString() for
		// display and for the upload.
		file = getIntent().getStringExtra("video_path");

	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		video_channel_type = (TextView) findViewById(R.id.video_channel_type);
		ed_upload_title = (EditText) findViewById(R.id.ed_upload_title);
		edit_upload_describe = (EditText) findViewById(R.id.edit_upload_describe);
		edit_upload_type = (AutoRelativeLayout) findViewById(R.id.edit_upload_type);
		edit_upload_coverpic = (AutoRelativeLayout) findViewById(R.id.edit_upload_coverpic);
		video_cover_type = (TextView) findViewById(R.id.video_cover_type);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		// Shows only the part after the last slash, e.g. "/sdcard/DCIM/a.mp4" becomes "a.mp4". The
		// activity needs the video_path extra; with none, file is null and this call throws.
		video_cover_type.setText(file.toString().substring(
				file.toString().lastIndexOf("/") + 1));

		edit_upload_type.setOnClickListener(this);
		back.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.edit_upload_type:
			showPopupWindow();
			break;
		case R.id.btn_upload:
			// The checks stop at the first empty field and show a toast for it, so the user fixes
			// title, description and channel one at a time.
			video_title = ed_upload_title.getText().toString();
			video_describe = edit_upload_describe.getText().toString();
			if (video_title.equals("") || video_title == null) {
				ToastUtils2.showToast(this, "请填写标题");
				return;
			}
			if (video_describe.equals("") || video_describe == null) {
				ToastUtils2.showToast(this, "请填写视频描述");
				return;
			}
			if (channel_type.equals("") || channel_type == null) {
				ToastUtils2.showToast(this, "请选择视频类型");
				return;
			} else {
				// Wi-Fi uploads go straight through; any other connection gets the warning dialog,
				// and the upload is queued only if the user picks the negative button.
				if (NetworkUtil.isWifiConnected(this)) {
					UpLoadVideoByWifi();
				} else {
					UpLoadVideoByGPRS();
				}
			}
			break;
		default:
			break;
		}
	}

	private void UpLoadVideoByGPRS(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您当前正在使用流量,建议在WiFi网络环境下上传视频！");
		// The positive button only opens the system wireless settings and queues nothing, so the
		// user must come back and tap upload again.
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Intent intent;
				// 先判断当前系统版本
				if (android.os.Build.VERSION.SDK_INT > 10) { // 3.0以上
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				// 开启系统设置的Activity
				startActivity(intent);
			}
		});
		
		builder.setNegativeButton("任性", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Same arguments as the Wi-Fi path, so both routes queue an identical job.
					UploadManager.getInstance().addUpload(video_title,
							file.toString(), AppConstant.CHECK_KEY_1, userid,
							type, video_describe, video_cover_pic_url,
							channel_type, true, false, null);
					// The form finishes before UploadVideoActivity starts, so back from the upload
					// list does not return to this screen; tab_pager "0" selects that screen's
					// first tab.
					finish();
					Intent intent = new Intent();
					intent.putExtra("tab_pager", "0");
					intent.setClass(VideoInformationActivity.this,
							UploadVideoActivity.class);
					startActivity(intent);
				} catch (DbException e) {
					e.printStackTrace();
					ToastUtils2.showToast(VideoInformationActivity.this, "上传失败，请重试");
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void UpLoadVideoByWifi() {
		try {
			UploadManager.getInstance().addUpload(video_title,
					file.toString(), AppConstant.CHECK_KEY_1, userid, type,
					video_describe, video_cover_pic_url, channel_type, true,
					false, null);
			finish();
			Intent intent = new Intent();
			intent.putExtra("tab_pager", "0");
			intent.setClass(VideoInformationActivity.this,
					UploadVideoActivity.class);
			startActivity(intent);
		} catch (DbException e) {
			e.printStackTrace();
			ToastUtils2.showToast(this, "上传失败，请重试");
		}
	}

	private void showPopupWindow() {
		// 加载popupWindow的布局文件
		View contentView = getPopupWindowContentView();
		// The last argument makes the popup focusable, so it takes key and touch focus while open.
		mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		// PopupWindow needs a background before it will dismiss on an outside touch or the back
		// key on older Android versions; an empty ColorDrawable supplies one without drawing
		// anything visible.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());

		// 计算PopupWindow相对控件的显示位置
		contentView.measure(0, 0);
		int[] location = PopupUtils.calculateLocation(edit_upload_type,
				contentView);
		int popupWindowX = location[0];
		int popupWindowY = location[1];

		// 使PopupWindow相对控件水平居中
		int xoff = edit_upload_type.getWidth() / 2
				- contentView.getMeasuredWidth() / 2;
		popupWindowX -= xoff; // 向左偏移使居中
		mPopupWindow.showAtLocation(edit_upload_type, Gravity.NO_GRAVITY,
				popupWindowX, popupWindowY);
	}

	private View getPopupWindowContentView() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popup_content_layout, null);
		// One listener serves every menu item and reads the tapped view's text, so each item must
		// be a TextView whose text matches a name in ChooseType.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ChooseType runs first and leaves the id in channel_type. That value is returned
				// into type, and the next line then overwrites channel_type with the label.
				// Tapping "综合" gives type "15" and channel_type "综合".
				type = ChooseType(((TextView) view).getText().toString());
				channel_type = ((TextView) view).getText().toString();
				video_channel_type.setText(((TextView) view).getText().toString());
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		};
		contentView.findViewById(R.id.menu_item1).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item2).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item3).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item4).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item5).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item6).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.menu_item7).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.short_video1).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.short_video2).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.short_video3).setOnClickListener(
				clickListener);
		contentView.findViewById(R.id.short_video4).setOnClickListener(
				clickListener);

		return contentView;
	}

	// 将频道名称映射为频道id
	private String ChooseType(String name) {
		if (name.equals("校园")) {
			channel_type = "7";
		} else if (name.equals("动漫")) {
			channel_type = "8";
		} else if (name.equals("乡村")) {
			channel_type = "9";
		} else if (name.equals("综合")) {
			channel_type = "15";
		} else if (name.equals("励志")) {
			channel_type = "20";
		} else if (name.equals("公益")) {
			channel_type = "29";
		} else if (name.equals("情感")) {
			channel_type = "30";
		} else if (name.equals("实用")) {
			channel_type = "10";
		} else if (name.equals("娱乐")) {
			channel_type = "11";
		} else if (name.equals("新知")) {
			channel_type = "14";
		} else if (name.equals("微印象")) {
			channel_type = "28";
		}
		return channel_type;
	}
}
