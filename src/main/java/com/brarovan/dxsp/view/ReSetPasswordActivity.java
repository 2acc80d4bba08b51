/*
 * Resets a password after verification. onCreate takes a value passed under the "yanzhengma"
 * extra, and the submit click validates phone and both passwords in order. When every check
 * passes, resetpassword posts them with that value through the xUtils HTTP client. The activity
 * closes after any parsable reply and stays open when the request fails.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReSetPasswordActivity extends Activity implements View.OnClickListener {

    //新密码
    private EditText find_new_password;
    //返回按钮
    private ImageView back;
    //确认密码
    private EditText find_new_submit_password;
    //手机号
    private EditText find_new_submit_phone;
    //提交
    private Button find_password_submit;
    /**
     * Null when the launching intent carried no "yanzhengma" extra; it is sent as the "rzm"
     * parameter.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_set_password);
        Intent intent = getIntent();
        key = intent.getStringExtra("yanzhengma");
        initView();

    }

    private void initView() {
        find_new_password = (EditText) findViewById(R.id.find_new_password);
        back = (ImageView) findViewById(R.id.back);
        find_new_submit_password = (EditText) findViewById(R.id.find_new_submit_password);
        find_new_submit_phone = (EditText) findViewById(R.id.find_new_submit_phone);
        find_password_submit = (Button) findViewById(R.id.find_password_submit);
        back.setOnClickListener(this);
        find_password_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read before the switch, so a back click reads them too.
        String confirm_password = find_new_submit_password.getText().toString();
        String new_password = find_new_password.getText().toString();
        String phone = find_new_submit_phone.getText().toString();
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.find_password_submit:
                // Checks run in order: phone, new password, then confirmation, and the first
                // failure shows its toast and stops. For example, a valid phone with new password
                // "abc12" stops at the minimum-length check.
                if (phone == null || phone.equals("")) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "请输入您注册时的手机号码");
                    return;
                }if (!isMobileNO(phone)) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "请输入正确手机号码");
                    return;
                }
                if (new_password == null || new_password.equals("")) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "请输入您的新密码");
                    return;
                }
                // Accepted lengths are 6 to 16 characters inclusive, with the same limits applied
                // to the confirmation below.
                if (new_password.length() < 6) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "新密码长度不能小于6字符");
                    return;
                }
                if (new_password.length() > 16) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "新密码长度不能大于16字符");
                    return;
                }
                if (confirm_password == null || confirm_password.equals("")) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "请确认您的新密码");
                    return;
                }
                if (confirm_password.length() < 6) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "确认密码长度不能小于6字符");
                    return;
                }
                if (confirm_password.length() > 16) {
                    ToastUtils2.showToast(ReSetPasswordActivity.this, "确认密码长度不能大于16字符");
                    return;
                }
                resetpassword(new_password, confirm_password, phone);
                break;
            default:
                break;
        }
    }

    //重置密码
    private void resetpassword(String new_password, String confirm_password, String phone) {
        RequestParams requestParams = new RequestParams(ConstantUrl.method_FindPassWord);
        requestParams.addParameter("newpassword", new_password);
        requestParams.addParameter("renewpassword", confirm_password);
        requestParams.addParameter("rzm", key);
        requestParams.addParameter("appkey", "YOUR_APP_KEY");
        requestParams.addParameter("phone", phone);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "重置密码：" + result.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.trim());
                    // getString throws when "code" or "info" is missing, which skips both the
                    // toast and finish, so the screen stays open.
                    String codes = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // Code "1" appends a prompt to log in with the new password, and "0" shows the
                    // server's info as is; any other code shows nothing, but the activity still
                    // closes.
                    if (codes.equals("1")) {
                        ToastUtils2.showToast(ReSetPasswordActivity.this, info + ",请用新密码登录");
                    } else if (codes.equals("0")) {
                        ToastUtils2.showToast(ReSetPasswordActivity.this, info);
                    }
                    ReSetPasswordActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the screen stays open so the user can submit again.
                ToastUtils2.showToast(ReSetPasswordActivity.this, "网络错误,重置密码失败,请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //验证手机号
    public static boolean isMobileNO(String mobiles){
        // Null or empty input returns false before the pattern is compiled.
        if(TextUtils.isEmpty(mobiles)) return false;
        // matches() requires the whole string to be exactly 11 digits, starting with 1, with a
        // second digit of 3 to 9. For example, a number starting 15 or 17 passes, while one
        // starting 12 or with only 10 digits fails.
        Pattern p = Pattern.compile("[1][3-9]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
