/*
 * Lets the user choose male or female and save the choice to the server. initview takes token,
 * userid, username and nickname from the launching Intent and marks the row that matches the
 * gender stored in SharedPreferences. Tapping a row updates both check icons and the sex field.
 * Tapping the save button posts that value, with the other profile fields, to the change-user-data
 * endpoint. On success the returned gender is written back to preferences, so the next visit shows
 * it checked.
 */
package com.brarovan.dxsp.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserChangeSexActivity extends FragmentActivity implements OnClickListener {
	private static final String Tag = "UserEditPassword";
	/**
	 * Fields not taken from the Intent, including the password ones, stay empty strings and are
	 * posted as such.
	 */
	private String userid = "";
	private String username = "";
	private String nickname = "";
	private String password = "";
	private String newpassword = "";
	private String newpassword2 = "";
	private String userpic = "";
	/**
	 * Set only by tapping a row; the stored gender shown at start does not fill it, so saving
	 * without a tap sends the empty string.
	 */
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
	private Button xiugai_sex;
	private RelativeLayout rl_sex_male;
	private RelativeLayout rl_sex_female;
	private ImageView iv_sex_male;
	private ImageView iv_sex_female;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_sex);
		// shared must be loaded before initview runs, because initview reads the stored gender
		// from it.
		shared = PrefsUtils.getPrefs(this);
		initview();
	}

	private void initview() {
		token = getIntent().getStringExtra("token");
		userid = getIntent().getStringExtra("userid");
		username = getIntent().getStringExtra("username");
		nickname = getIntent().getStringExtra("nickname");
		rl_sex_male = (RelativeLayout) findViewById(R.id.rl_sex_male);
		rl_sex_female = (RelativeLayout) findViewById(R.id.rl_sex_female);
		xiugai_sex = (Button) findViewById(R.id.xiugai_sex);
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		xiugai_sex.setOnClickListener(this);
		rl_sex_female.setOnClickListener(this);
		rl_sex_male.setOnClickListener(this);
		// A null or unrecognised stored value leaves both icons as the layout defines them.
		String gender = shared.getString("gender", null);
		if ("男".equals(gender)) {
			iv_sex_male.setImageResource(R.drawable.xiugai_sex);
			iv_sex_female.setImageResource(R.drawable.xiugai_sex_uncheck);
		} else if ("女".equals(gender)) {
			iv_sex_male.setImageResource(R.drawable.xiugai_sex_uncheck);
			iv_sex_female.setImageResource(R.drawable.xiugai_sex);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sex_male:
			// Each row sets both icons, so exactly one shows the checked drawable after any tap.
			iv_sex_male.setImageResource(R.drawable.xiugai_sex);
			iv_sex_female.setImageResource(R.drawable.xiugai_sex_uncheck);
			sex = "男";
			break;
		case R.id.rl_sex_female:
			iv_sex_male.setImageResource(R.drawable.xiugai_sex_uncheck);
			iv_sex_female.setImageResource(R.drawable.xiugai_sex);
			sex = "女";
			break;
		case R.id.xiugai_sex:
			// Posts whatever sex currently holds; this is the last case, so the missing break has
			// no effect.
			changsexdata(sex);
		}
	}

	private void changsexdata(String sex) {
		String url_methodchangeUserData = ConstantUrl.baseuri + ConstantUrl.method_changeUserData;
		RequestParams mrequestParams = new RequestParams(url_methodchangeUserData);
		mrequestParams.addParameter("appkey", "YOUR_APP_KEY");
		mrequestParams.addParameter("username", username);
		mrequestParams.addParameter("nickname", nickname);
		mrequestParams.addParameter("userid", userid);
		mrequestParams.addParameter("token", token);
		mrequestParams.addParameter("oldpassword", password);
		mrequestParams.addParameter("newpassword", newpassword);
		mrequestParams.addParameter("newpassword2", newpassword2);
		mrequestParams.addParameter("userpic", userpic);
		mrequestParams.addParameter("gender", sex);
		mrequestParams.addParameter("birthday", birthday);
		mrequestParams.addParameter("address", address);
		mrequestParams.addParameter("userdate", userdate);
		mrequestParams.addParameter("zgroupId", zgroupId);
		mrequestParams.addParameter("groupId", groupId);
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

				try {
					// A JSONException from a missing key or a non-JSON body is swallowed silently,
					// and the screen stays open.
					JSONObject changePassword = new JSONObject(arg0.trim());

					String code = changePassword.getString("code");
					String info = changePassword.getString("info");
					// 修改成功
					if (code.equals("success")) {
						// On success the gender echoed under result is stored under the gender
						// key, the key initview reads on the next visit.
						String newpassword = changePassword.getJSONObject("result").getString("gender");

						PrefsUtils.putString(UserChangeSexActivity.this, "gender", newpassword);

					}
					// The info toast and finish happen for any parsed code, so a rejected change
					// also closes the screen.
					ToastUtils2.showToast(UserChangeSexActivity.this, info);
					UserChangeSexActivity.this.finish();
				} catch (JSONException e) {
				}

			}
		});

	}

}
