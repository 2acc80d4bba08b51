/*
 * Lets a signed-in user change their password. onCreate inflates the layout, and initview takes
 * token, userid and username from the launching Intent and wires the back and submit views.
 * Tapping submit runs onClick, which checks the three password fields in order and calls
 * changePassword only when all of them pass. changePassword posts the passwords, together with the
 * other profile fields held here, to the change-user-data endpoint. The xUtils callback then
 * toasts the server's info message and closes the screen on success.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改密码的主类
 */
public class UserChangePasswordActivity extends Activity implements OnClickListener {
	private static final String Tag = "wtf";
	private TextView submit;
	private EditText et_old_password;
	private EditText et_new_password;
	private EditText et_new2_password;
	private String userid = "";
	private String username = "";
	/**
	 * Profile fields other than userid and username keep their empty-string defaults in this
	 * activity and are posted unchanged alongside the passwords.
	 */
	private String nickname = "";
	private String oldpassword = "";
	private String newpassword = "";
	private String newpassword2 = "";
	private String userpic = "";
	private String sex = "";
	private String birthday = "";
	private String address = "";
	private String userdate = "";
	private String zgroupId = "";
	private String groupId = "";
	private String result;
	private static final int RESULT = 0;
	private static final int ERROR = -1;
	private String token;
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_password);
		initview();
	}

	private void initview() {
		// An extra missing from the Intent leaves its field null, and that null is what
		// changePassword later passes to addParameter.
		token = getIntent().getStringExtra("token");
		userid = getIntent().getStringExtra("userid");
		username = getIntent().getStringExtra("username");
		submit = (TextView) findViewById(R.id.submit);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new2_password = (EditText) findViewById(R.id.et_new2_password);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Only submit is routed through this activity's onClick; the back arrow has its own
		// listener that just finishes.
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// getText().toString() yields a String, so an untouched field arrives as the empty
			// string and falls to the matching "please enter" branch rather than the length
			// checks.
			oldpassword = et_old_password.getText().toString();
			newpassword = et_new_password.getText().toString();
			newpassword2 = et_new2_password.getText().toString();
			if (oldpassword != null && !oldpassword.equals("")) {
				// Each field must be 6 to 16 characters inclusive. For example, a 5-character old
				// password toasts the too-short message, and break leaves the switch, so no
				// request is made. Fields are checked old, new, then confirm, and only the first
				// failure is reported.
				if (oldpassword.length() < 6) {
					ToastUtils2.showToast(UserChangePasswordActivity.this, "密码长不能低于六位！");
					break;
				}
				if (oldpassword.length() > 16) {
					ToastUtils2.showToast(UserChangePasswordActivity.this, "密码长不能大于十六位！");
					break;
				}
				if (newpassword != null && !newpassword.equals("")) {
					if (newpassword.length() < 6) {
						ToastUtils2.showToast(UserChangePasswordActivity.this, "新密码长不能低于六位！");
						break;
					}
					if (newpassword.length() > 16) {
						ToastUtils2.showToast(UserChangePasswordActivity.this, "新密码长不能大于十六位！");
						break;
					}
					if (newpassword2 != null && !newpassword2.equals("")) {
						if (newpassword2.length() < 6) {
							ToastUtils2.showToast(UserChangePasswordActivity.this, "确认密码长不能低于六位！");
							break;
						}
						if (newpassword2.length() > 16) {
							ToastUtils2.showToast(UserChangePasswordActivity.this, "确认密码长不能大于十六位！");
							break;
						}

						// Reached only when all three lengths are in range; the two new entries
						// are not compared with each other here, so both are forwarded as typed.
						changePassword(oldpassword, newpassword, newpassword2);
					} else {
						ToastUtils2.showToast(UserChangePasswordActivity.this, "请输入您的确认新密码！");
					}
				} else {
					ToastUtils2.showToast(UserChangePasswordActivity.this, "请输入您的新密码！");
				}
			} else {
				ToastUtils2.showToast(UserChangePasswordActivity.this, "请输入您的原始密码！");
			}

			break;
		}
	}

	private void changePassword(final String oldpassword, String newpassword, String newpassword2) {
		// The URL is the base URI plus the change-user-data method path, the same endpoint the sex
		// screen posts to.
		String url_methodchangeUserData = ConstantUrl.baseuri + ConstantUrl.method_changeUserData;
		RequestParams mrequestParams = new RequestParams(url_methodchangeUserData);
		mrequestParams.addParameter("appkey", "YOUR_APP_KEY");
		mrequestParams.addParameter("username", username);
		mrequestParams.addParameter("nickname", nickname);
		mrequestParams.addParameter("userid", userid);
		mrequestParams.addParameter("token", token);
		mrequestParams.addParameter("oldpassword", oldpassword);
		mrequestParams.addParameter("newpassword", newpassword);
		mrequestParams.addParameter("newpassword2", newpassword2);
		mrequestParams.addParameter("userpic", userpic);
		mrequestParams.addParameter("gender", sex);
		mrequestParams.addParameter("birthday", birthday);
		mrequestParams.addParameter("address", address);
		mrequestParams.addParameter("userdate", userdate);
		mrequestParams.addParameter("zgroupId", zgroupId);
		mrequestParams.addParameter("groupId", groupId);
		// The post is asynchronous, and onError, onCancelled and onFinished are empty, so the user
		// sees a toast only when a response body arrives.
		x.http().post(mrequestParams, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				Log.i("TAG", arg0.toString() + "修改密码");
				try {
					// The body is trimmed before parsing; getString throws JSONException when code
					// or info is absent, and the catch below only prints it.
					JSONObject changePassword = new JSONObject(arg0.trim());

					String code = changePassword.getString("code");
					String info = changePassword.getString("info");

					// On success the info text is shown and the activity finishes; on error the
					// screen stays open for another try; any other code gives no feedback.
					if (code.equals("success")) {
						ToastUtils2.showToast(UserChangePasswordActivity.this, info);
						UserChangePasswordActivity.this.finish();
					} else if (code.equals("error")) {
						ToastUtils2.showToast(UserChangePasswordActivity.this, info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
