/*
 * Shows the signed-in user's nickname, gender and phone on each resume, first from the values
 * cached in the preferences and then from the server's check-login answer. Each profile row also
 * opens an edit screen when tapped. onResume and onClick both use the preferences handle that
 * onCreate sets, so onCreate must run before them. Every screen this activity starts gets the same
 * session extras (token, user id, user name, nickname and picture), read from the preferences at
 * the moment of the tap.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The logged-in user's profile: nickname, gender and phone as stored at log-in, then as the server
 * holds them now (user/checkLogin), each row opening its change screen (and one for the password);
 * the rows show the values again on return.
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {
    /**
     * The preferences that hold the session saved at log-in; set in onCreate and read by onResume
     * and onClick.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        sp = PrefsUtils.getPrefs(getApplication());
        // All five views share this activity's onClick, and the switch there tells them apart by
        // id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.user_info_nickname).setOnClickListener(this);
        findViewById(R.id.user_info_gender).setOnClickListener(this);
        findViewById(R.id.user_info_phone).setOnClickListener(this);
        findViewById(R.id.user_info_password).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached values go up first, so the rows are filled at once even if the request fails;
        // a missing key shows as an empty value after its label.
        show(sp.getString("nickname", ""), sp.getString("gender", ""), sp.getString("phone", ""));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appkey", "YOUR_LOGIN_APPKEY");
        params.put("userid", sp.getString("userId", ""));
        params.put("token", sp.getString("token", ""));
        // The server copy replaces the cached one on screen only when code is "success". Any other
        // code, or a body that cannot be parsed, leaves the cached values showing. The answer is
        // never written back to the preferences.
        HttpHelper.getInstance().post2(ConstantUrl.baseuri + ConstantUrl.method_checklogin, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // trim() drops surrounding whitespace before parsing; a missing field throws
                    // JSONException, which is only logged.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    if (jsonObject.getString("code").equals("success")) {
                        JSONObject user = jsonObject.getJSONObject("result");
                        show(user.getString("nickname"), user.getString("gender"), user.getString("phone"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    /**
     * Writes the three rows with their fixed labels in front, e.g. phone 13911112222 becomes
     * 手机号：13911112222.
     */
    private void show(String nickname, String gender, String phone) {
        ((TextView) findViewById(R.id.user_info_nickname)).setText("昵称：" + nickname);
        ((TextView) findViewById(R.id.user_info_gender)).setText("性别：" + gender);
        ((TextView) findViewById(R.id.user_info_phone)).setText("手机号：" + phone);
    }

    @Override
    public void onClick(View v) {
        // The extras are filled before the switch, so the back case builds them and then discards
        // them.
        Intent intent = new Intent();
        intent.putExtra("token", sp.getString("token", ""));
        intent.putExtra("userid", sp.getString("userId", ""));
        intent.putExtra("username", sp.getString("userName", ""));
        intent.putExtra("nickname", sp.getString("nickname", ""));
        intent.putExtra("userPic", sp.getString("userPic", ""));
        switch (v.getId()) {
            case R.id.back:
                finish();
                return;
            case R.id.user_info_nickname:
                intent.setClass(this, UserChangeNickNameActivity.class);
                break;
            case R.id.user_info_gender:
                intent.setClass(this, UserChangeSexActivity.class);
                break;
            case R.id.user_info_phone:
                intent.setClass(this, ImproveUserPhoneNumActivity.class);
                break;
            // The default case covers the password row, the only other view given this listener.
            default:
                intent.setClass(this, UserChangePasswordActivity.class);
                break;
        }
        startActivity(intent);
    }
}
