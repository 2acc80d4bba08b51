/*
 * Lets the user edit their nickname and send it to the server. initView pre-fills the field from
 * the intent extras, the submit click validates the text, and editUsername posts it with the
 * token, user id and the remaining profile fields. On a success response, the returned nickname is
 * saved in preferences and in the chat user cache. Any response that parses is shown as a toast
 * before the screen closes.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserChangeNickNameActivity extends Activity implements View.OnClickListener {

    /**
     * Profile fields sent with each change request. Only userid, nickname, token and userPic are
     * filled from the intent; the rest keep their empty starting values.
     */
    private String userid = "";
    private String username = "";
    private String nickname = "";
    private String password = "";
    private String newpassword = "";
    private String newpassword2 = "";
    private String userpic = "";
    private String sex = "";
    private String birthday = "";
    private String address = "";
    private TextView submit;
    private String token;
    private EditText et_nickname;
    private static final String Tag = "changusername";
    private ImageView ivBack;
    private String userdate = "";
    private String zgroupId = "";
    private String groupId = "";
    private String userPic;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_nick_name);
        sp = PrefsUtils.getPrefs(this);
        initView();
    }


    private void initView() {
        token = getIntent().getStringExtra("token");
        userid = getIntent().getStringExtra("userid");
        nickname = getIntent().getStringExtra("nickname");
        userPic = getIntent().getStringExtra("userPic");
        submit = (TextView) findViewById(R.id.submit);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        ivBack = (ImageView) findViewById(R.id.changnameback);
        // A null or empty nickname extra leaves the field blank.
        if (nickname != null && !nickname.equals("")) {
            et_nickname.setText(nickname);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                nickname = et_nickname.getText().toString();
                // Accepts 1 to 9 characters. A 10-character name fails length() < 10 and, like an
                // empty one, gets the same prompt toast.
                if (nickname != null && !nickname.equals("") && nickname.length() < 10) {
                    editUsername(nickname);
                } else {
                    ToastUtils2.showToast(this, "请输入新昵称");
                }
                break;
        }
    }

    private void editUsername(final String name) {
        // Sends the full set of profile parameters. Besides the new nickname, userid and token,
        // each one goes with its initial empty value.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_changeUserData);
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("username", username);
        params.addParameter("nickname", name);
        params.addParameter("userid", userid);
        params.addParameter("token", token);
        params.addParameter("oldpassword", password);
        params.addParameter("newpassword", newpassword);
        params.addParameter("newpassword2", newpassword2);
        params.addParameter("userpic", userpic);
        params.addParameter("gender", sex);
        params.addParameter("birthday", birthday);
        params.addParameter("address", address);
        params.addParameter("userdate", userdate);
        params.addParameter("zgroupId", zgroupId);
        params.addParameter("groupId", groupId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "用户昵称修改" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // Only the code "success" updates local state, but the info message is shown
                    // and the screen closes for any code.
                    if (code.equals("success")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        String nickname1 = object.getString("nickname");
                        // Stores the nickname the server returns, not the text that was typed.
                        PrefsUtils.putString(UserChangeNickNameActivity.this,"nickname",nickname1);
                        // The intent must supply userPic, since equals is called on it. The chat
                        // user cache is updated only when both the picture and the user id are
                        // non-empty.
                        if (!userPic.equals("")){
                            if (!userid.equals("")){
                                UserInfoCacheSvc.createOrUpdate(userid,nickname1,userPic);
                            }
                        }
                    }
                    ToastUtils2.showToast(UserChangeNickNameActivity.this, info);
                    finish();
                } catch (JSONException e) {
                }
            }

            // A failed request shows nothing and leaves the screen open for another try.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the toast helper's static context field when this screen is destroyed.
        ToastUtils2.appContext = null;
    }
}
