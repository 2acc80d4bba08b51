/*
 * Collects an application to join either as a college (type "1") or as a studio/company (type
 * "2"), checks the form on submit, and posts it to one of two server endpoints. The applicant's ID
 * image must be uploaded first. Picking an image opens a system chooser, and onActivityResult
 * turns the result into a file path. uploadUserCard posts that file and stores the returned url,
 * which the submit handler then requires and sends as the idcard parameter. Switching type in
 * onClick relabels the name and introduction fields, shows or hides the work-link row, and clears
 * the text fields.
 */
package com.brarovan.dxsp.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.AutoLinearLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.StringUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 入驻界面
 */
public class EnterActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView back;
	private EditText ed_name, ed_lianxiren, ed_lianxifangshi, ed_idcard, ed_jieshao, ed_zuopinlianjie;
	/**
	 * submit is bound to the view with id ed_submits and gets its own listener in setUpView. The
	 * other three buttons route through this activity's onClick.
	 */
	private Button submit, enter_collages, enter_company, ed_upload;

	// 高校/工作室/企业名称
	private String name;
	// 负责人
	private String lianxiren;
	// 联系方式
	private String lianxifangshi;
	// 身份证上传
	private String idcard;
	//作品链接
	private String zuopinlianjie;
	// 高校/工作室/企业介绍
	private String jieshao;
	// 用户id
	private String userid;
	// 用户姓名
	private String username;
	// 入住类型 默认是高校
	private String ruZhuType = "1";
	private AutoLinearLayout zuo_pin_link;
	private TextView enter_introduce, enter_name;
	/**
	 * url holds the server address of the uploaded ID image and is set only by a successful
	 * uploadUserCard. status holds the status string of the last parsed upload response.
	 */
	private String url, status;
	/**
	 * Local path of the picked image, written in onActivityResult and read by uploadUserCard when
	 * it builds the file part.
	 */
	private String currentFilePath;
	/**
	 * Request code that ties the image picker started in onClick to the branch in
	 * onActivityResult.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter);
		// userid is sent with every request; if the launching Intent lacks the extra it stays
		// null.
		userid = getIntent().getStringExtra("userid");
		username = getIntent().getStringExtra("username");
		setUpView();
	}

	private void setUpView() {
		back = (ImageView) findViewById(R.id.back);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_lianxiren = (EditText) findViewById(R.id.ed_lianxiren);
		ed_lianxifangshi = (EditText) findViewById(R.id.ed_lianxifangshi);
		ed_idcard = (EditText) findViewById(R.id.ed_idcard);
		ed_jieshao = (EditText) findViewById(R.id.ed_jieshao);
		ed_zuopinlianjie = (EditText) findViewById(R.id.ed_zuopinlianjie);
		submit = (Button) findViewById(R.id.ed_submits);
		ed_upload = (Button) findViewById(R.id.ed_upload);
		enter_collages = (Button) findViewById(R.id.enter_collages);
		enter_company = (Button) findViewById(R.id.enter_company);
		enter_name = (TextView) findViewById(R.id.enter_name);
		enter_introduce = (TextView) findViewById(R.id.enter_introduce);
		zuo_pin_link = (AutoLinearLayout) findViewById(R.id.zuo_pin_link);
		back.setOnClickListener(this);
		ed_upload.setOnClickListener(this);
		enter_collages.setOnClickListener(this);
		enter_company.setOnClickListener(this);
		// Each click re-reads all six fields. The if/else chain stops at the first failed check
		// and shows its toast, so only one message appears per click; the request starts only when
		// every check passes.
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = ed_name.getText().toString();
				lianxiren = ed_lianxiren.getText().toString();
				lianxifangshi = ed_lianxifangshi.getText().toString();
				jieshao = ed_jieshao.getText().toString();
				idcard = ed_idcard.getText().toString();
				zuopinlianjie = ed_zuopinlianjie.getText().toString();
				// Type "1" checks name, introduction, contact person, phone presence, phone format
				// and the uploaded url. Type "2" checks the same fields and then also requires the
				// work link.
				if (ruZhuType.equals("1")) {
					if (name == null || name.equals("")) {
						ToastUtils2.showToast(getApplication(), "高校名称不能为空!");
					} else if (jieshao == null || jieshao.equals("")) {
						ToastUtils2.showToast(getApplication(), "高校介绍不能为空!");
					} else if (lianxiren == null || lianxiren.equals("")) {
						ToastUtils2.showToast(getApplication(), "负责人姓名不能为空!");
					} else if (lianxifangshi == null || lianxifangshi.equals("")) {
						ToastUtils2.showToast(getApplication(), "联系方式不能为空!");
					} else if (!isMobileNO(lianxifangshi)) {
						ToastUtils2.showToast(getApplication(), "请输入正确的手机号码");
					} else if (url == null || url.equals("")) {
						ToastUtils2.showToast(getApplication(), "请上传负责人证件!");
					} else {
						// The progress dialog opened here is dismissed in each success, rejection,
						// parse-error and network-error branch of the request callback.
						DialogUtils.showProgressDialog(EnterActivity.this, 0,
								"正在提交...");
						uploadCollageRuZhu(userid, name, jieshao, lianxiren,
								lianxifangshi, url);
					}
				} else if (ruZhuType.equals("2")) {
					if (name == null || name.equals("")) {
						ToastUtils2.showToast(getApplication(), "工作室/企业名称不能为空!");
					} else if (jieshao == null || jieshao.equals("")) {
						ToastUtils2.showToast(getApplication(), "工作室/企业介绍不能为空!");
					} else if (lianxiren == null || lianxiren.equals("")) {
						ToastUtils2.showToast(getApplication(), "负责人姓名不能为空!");
					} else if (lianxifangshi == null || lianxifangshi.equals("")) {
						ToastUtils2.showToast(getApplication(), "联系方式不能为空!");
					} else if (!isMobileNO(lianxifangshi)) {
						ToastUtils2.showToast(getApplication(), "请输入正确的手机号码");
					} else if (url == null || url.equals("")) {
						ToastUtils2.showToast(getApplication(), "请上传负责人证件!");
					}else if(zuopinlianjie==null||zuopinlianjie.equals("")){
						ToastUtils2.showToast(getApplication(),"请输入作品链接");
					}else {
						DialogUtils.showProgressDialog(EnterActivity.this, 0,
								"正在提交...");
						uploadCompanyRuZhu(userid, name, jieshao, lianxiren,
								lianxifangshi, url,zuopinlianjie);
					}
				}
			}
		});
	}

	/**
	 * Posts a studio/company application to baseuri_two + method_Ruzhu. The idcard parameter
	 * carries the uploaded image url, and otherpage carries the work link.
	 */
	private void uploadCompanyRuZhu(String userid, String name, String jieshao,
									String lianxiren, String lianxifangshi, String url, String zuopinlianjie) {
		RequestParams params = new RequestParams(ConstantUrl.baseuri_two
				+ ConstantUrl.method_Ruzhu);
		params.addParameter("appkey", "YOUR_RUZHU_APP_KEY");
		params.addParameter("userid", userid);
		params.addParameter("company", name);
		params.addParameter("saytext", jieshao);
		params.addParameter("truename", lianxiren);
		params.addParameter("idcard", url);
		params.addParameter("phone", lianxifangshi);
		params.addParameter("otherpage",zuopinlianjie);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// The body is trimmed before parsing. A missing "code" or "info" key makes
					// getString throw, which lands in the catch below.
					JSONObject js = new JSONObject(result.trim());
					String status_two = js.getString("code");
					String info = js.getString("info");
					// A code of "1" or "success" counts as accepted: the dialog closes, the
					// server's info is toasted, and the activity finishes. Any other code toasts
					// info and leaves the form filled so the user can resubmit.
					if (status_two.equals("1") || status_two.equals("success")) {
						DialogUtils.dismissDialog(EnterActivity.this);
						ToastUtils2.showToast(getApplication(), info);
						finish();
					} else {
						DialogUtils.dismissDialog(EnterActivity.this);
						ToastUtils2.showToast(getApplication(), info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.dismissDialog(EnterActivity.this);
					ToastUtils2.showToast(getApplication(), "提交失败");
				}
				// Runs after either branch or the catch, so the raw response is always logged.
				Log.i("TAG", result.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// Transport failures close the dialog and show a generic failure toast; the form
				// stays as entered.
				DialogUtils.dismissDialog(EnterActivity.this);
				ToastUtils2.showToast(getApplication(), "提交失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Same flow as uploadCompanyRuZhu but posts to method_Collage_Ruzhu and sends no otherpage
	 * parameter.
	 */
	private void uploadCollageRuZhu(String userid, String name, String jieshao,
			String lianxiren, String lianxifangshi, String url) {
		RequestParams params = new RequestParams(ConstantUrl.baseuri_two
				+ ConstantUrl.method_Collage_Ruzhu);
		params.addParameter("appkey", "YOUR_RUZHU_APP_KEY");
		params.addParameter("userid", userid);
		params.addParameter("company", name);
		params.addParameter("saytext", jieshao);
		params.addParameter("truename", lianxiren);
		params.addParameter("idcard", url);
		params.addParameter("phone", lianxifangshi);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject js = new JSONObject(result.trim());
					String status_two = js.getString("code");
					String info = js.getString("info");
					if (status_two.equals("1") || status_two.equals("success")) {
						DialogUtils.dismissDialog(EnterActivity.this);
						ToastUtils2.showToast(getApplication(), info);
						finish();
					} else {
						DialogUtils.dismissDialog(EnterActivity.this);
						ToastUtils2.showToast(getApplication(), info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.dismissDialog(EnterActivity.this);
					ToastUtils2.showToast(getApplication(), "提交失败");
				}
				Log.i("TAG", result.toString());
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				DialogUtils.dismissDialog(EnterActivity.this);
				ToastUtils2.showToast(getApplication(), "提交失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles back, the two type toggles and the upload button.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.enter_collages:// 入驻高校
			// The chosen toggle gets the orange text and enter_select background, and the other is
			// reset to gray with enter_unselect, so exactly one looks selected.
			enter_collages.setTextColor(Color.parseColor("#ff7f00"));
			enter_collages.setBackgroundResource(R.drawable.enter_select);
			enter_company.setBackgroundResource(R.drawable.enter_unselect);
			enter_company.setTextColor(Color.parseColor("#333333"));
			ruZhuType = "1";
			enter_name.setText("高校名称:");
			enter_introduce.setText("高校介绍:");
			// The work-link row is hidden for colleges because that type neither validates nor
			// sends the link.
			zuo_pin_link.setVisibility(View.GONE);
			clearName();
			break;
		case R.id.enter_company:// 入驻机构
			enter_company.setTextColor(Color.parseColor("#ff7f00"));
			enter_company.setBackgroundResource(R.drawable.enter_select);
			enter_collages.setBackgroundResource(R.drawable.enter_unselect);
			enter_collages.setTextColor(Color.parseColor("#333333"));
			ruZhuType = "2";
			enter_name.setText("工作室/企业名称:");
			enter_introduce.setText("工作室/企业介绍:");
			zuo_pin_link.setVisibility(View.VISIBLE);
			clearName();
 			break;
		case R.id.ed_upload://上传图片
			Intent intents;
			try {
				intents = new Intent(Intent.ACTION_GET_CONTENT, null);
				intents.setType("image/*");
				startActivityForResult(intents, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException ex) {
				ToastUtils2.showToast(getApplication(),"没有找到照片");
			}
			break;
		}
	}

	/**
	 * Resets only the six EditTexts. url from an earlier upload is kept, so switching type does
	 * not force a new upload.
	 */
	private void clearName(){
		ed_idcard.setText("");
		ed_jieshao.setText("");
		ed_lianxifangshi.setText("");
		ed_lianxiren.setText("");
		ed_name.setText("");
		ed_zuopinlianjie.setText("");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns here and leaves the previous path and url unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if(requestCode==PHOTO_PICKED_WITH_DATA){
			Uri uri=data.getData();
			// A blank path from the Uri lookup skips the upload and shows the file-not-found
			// toast.
			currentFilePath=StringUtils.getPathFromUri(getApplication(), uri);
			Log.i("TAG", "身份证地址："+currentFilePath+"url-->"+uri.getAuthority());
			if(!StringUtils.isBlank(currentFilePath)){
				if(!currentFilePath.equals("")){
					DialogUtils.showProgressDialog(EnterActivity.this, 0, "正在上传...");
					// Shows only the file name, e.g. "/sdcard/DCIM/a.jpg" becomes "a.jpg", since
					// lastIndexOf("/") + 1 starts just after the last slash.
					ed_idcard.setText(currentFilePath.substring(currentFilePath.lastIndexOf("/")+ 1));
					// The upload starts right away; the progress dialog shown just above is closed
					// by its callbacks.
					uploadUserCard();
				}
			}else{
				ToastUtils2.showToast(getApplication(), "未在存储卡中找到这个文件");
			}
		}
	}

	/**
	 * 上传负责人证件照
	 * */
	private void uploadUserCard() {
		// Posts to baseuri rather than baseuri_two, with the picked file attached as the "file"
		// parameter.
		RequestParams params = new RequestParams(ConstantUrl.baseuri
				+ ConstantUrl.method_uploadUserCard);
		params.addParameter("appkey", "YOUR_APP_KEY");
		params.addParameter("userid", userid);
		params.addParameter("file", new File(currentFilePath));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("TAG", result.toString()+"图片上传");
				try {
					JSONObject js = new JSONObject(result.trim());
					String info = js.getString("info");
					status = js.getString("status");
					// status is taken from any parsed response; url only when status is "1".
					if (status.equals("1")) {
						// This url is the value that the submit checks require and that both
						// application requests send as idcard.
						url = js.getString("url");
						ToastUtils2.showToast(getApplication(), info);
						DialogUtils.dismissDialog(EnterActivity.this);
					} else {
						DialogUtils.dismissDialog(EnterActivity.this);
						ToastUtils2.showToast(getApplication(), info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtils.dismissDialog(EnterActivity.this);
					ToastUtils2.showToast(getApplication(), "上传失败");
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				DialogUtils.dismissDialog(EnterActivity.this);
				ToastUtils2.showToast(getApplication(), "上传失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * Reads the MediaStore DATA column of the first row for the Uri via managedQuery. Returns null
	 * when the Uri has a blank authority.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (!StringUtils.isBlank(uri.getAuthority())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}
	/**
	 * 检验手机号码
	 * */
 	public static boolean isMobileNO(String mobiles) {
		// Null or empty input returns false before the regex runs.
		if (TextUtils.isEmpty(mobiles))
			return false;
		// Accepts exactly 11 digits starting with 1 followed by 3 to 9. "13812345678" and
		// "17012345678" pass; "12012345678" and "1381234567" fail.
		return mobiles.matches("[1][3-9]\\d{9}");
	}
}
