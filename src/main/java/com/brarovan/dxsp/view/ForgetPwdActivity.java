/*
 * Collects a phone number, asks the server to send a verification code to it, and passes the typed
 * code on to the password reset screen. onClick reads both fields on every tap and branches on the
 * tapped view. The code button checks the number with isMobileNO, starts a countdown on itself and
 * calls getMessageCheck. The submit button checks the number again and forwards only the code as
 * the "yanzhengma" extra before closing this screen. The server reply is shown as a toast and not
 * stored, so submit does not depend on the request having succeeded.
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
import com.brarovan.dxsp.utils.CountDownButtonHelper;
import com.brarovan.dxsp.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 包名：com.brarovan.dxsp.view
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private EditText foget_ed_phonenum;
    private EditText foget_ed_yanzhengma;
    private Button foget_btn_getyanzhengma;
    private Button find_userpassword_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // initView must follow setContentView, because its findViewById lookups search the layout
        // set here.
        initView();
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        foget_ed_phonenum= (EditText) findViewById(R.id.foget_ed_phonenum);
        foget_ed_yanzhengma= (EditText) findViewById(R.id.foget_ed_yanzhengma);
        foget_btn_getyanzhengma= (Button) findViewById(R.id.foget_btn_getyanzhengma);
        find_userpassword_submit= (Button) findViewById(R.id.find_userpassword_submit);

        back.setOnClickListener(this);
        foget_btn_getyanzhengma.setOnClickListener(this);
        find_userpassword_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //获取输入的手机号和验证码
        final String phone=foget_ed_phonenum.getText().toString();
        String yanzhengma=foget_ed_yanzhengma.getText().toString();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.foget_btn_getyanzhengma:
                // 获取验证码
                if (phone!=null&&!phone.equals("")){
                    // The format check runs only for a non-empty number; see isMobileNO for the
                    // accepted pattern.
                    if (!isMobileNO(phone)){
                        ToastUtils2.showToast(this,"请输入正确手机号码");
                        return;
                    }
                    // The countdown starts before the request is sent, so the button counts down
                    // even if the request then fails; the listener relabels the button once the
                    // countdown ends.
                    CountDownButtonHelper helper=new CountDownButtonHelper(foget_btn_getyanzhengma,"发送验证码",60,1);
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            foget_btn_getyanzhengma.setText("重新获取验证码");
                        }
                    });
                    helper.start();
                    getMessageCheck(phone);

                }else{
                    ToastUtils2.showToast(this,"请输入手机号码");
                }

                break;
            case R.id.find_userpassword_submit:
                if (phone!=null&&!phone.equals("")){
                    if (!isMobileNO(phone)){
                        ToastUtils2.showToast(this,"请输入正确手机号码");
                        return;
                    }
                    if (yanzhengma != null && !yanzhengma.equals("")) {
                        // The phone number is not put in the intent; only the typed code travels
                        // to ReSetPasswordActivity, and finish() removes this screen from the back
                        // stack.
                        Intent intent=new Intent(ForgetPwdActivity.this,ReSetPasswordActivity.class);
                        intent.putExtra("yanzhengma",yanzhengma);
                        startActivity(intent);
                        finish();

                    } else {
                        ToastUtils2.showToast(this, "请获取验证码");
                    }
                }else {
                    ToastUtils2.showToast(this,"请输入手机号码");
                }
                break;
        }
    }

    // 向服务器获取验证码
    private void getMessageCheck(String phone) {
        // Posts the phone number and an app key as request parameters; xUtils delivers the reply
        // to the callback below.
        RequestParams params = new RequestParams(ConstantUrl.method_checkfindphonenum);
        params.addParameter("phone",phone);
        params.addParameter("appkey","APP_KEY_PLACEHOLDER");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The reply must be a JSON object with string fields info and status. Status
                    // "1" or "0" shows info as a toast and any other status shows nothing. A reply
                    // that is not valid JSON, or that lacks either field, only prints a stack
                    // trace.
                    JSONObject obj = new JSONObject(s.trim());
                    String info=obj.getString("info");
                    String status=obj.getString("status");
                    if (status.equals("1")) {
                        Log.i("TAG", "请求的验证码");
                        ToastUtils2.showToast(ForgetPwdActivity.this, info);

                    }else if(status.equals("0")){
                        ToastUtils2.showToast(ForgetPwdActivity.this,info);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server errors arrive here and show a retry toast, while the countdown
                // that has already started keeps running.
                ToastUtils2.showToast(ForgetPwdActivity.this, "获取验证码失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {

        // Null or empty input returns false before matches() is reached.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // matches() tests the whole string: 11 digits, the first being 1 and the second 3 to 9.
        // For example 13812345678 passes, 12812345678 fails on its second digit, and a 10-digit
        // number fails on length.
        return mobiles.matches("[1][3-9]\\d{9}");

    }
}
