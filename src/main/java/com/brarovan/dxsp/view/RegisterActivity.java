/*
 * Sign-up screen: onClick reads the phone, password and code fields on every tap, validates them,
 * and drives chained HTTP POSTs through xUtils. The code button starts a CountDownButtonHelper and
 * calls getMessageCheck. The register button opens a progress dialog and calls getRegisterData,
 * whose success hands the returned userid to requestEaseMob. That second request finishes the
 * activity on success, or reports the failure through requestEaseMobErr. The dialog is closed in
 * the error, failure and final-success branches of those two callbacks, not where it was opened.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.CountDownButtonHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Single activity-wide click listener; every clickable view is routed here by view id.
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView ivback;
    private Button register_getyanzhengma,user_regists;
    private TextView register_disclaimer;
    private EditText ed_phonenum,ed_phone_yanzhengma,ed_password;
    /**
     * Snapshots of the three input fields, refreshed at the start of every onClick so each branch
     * validates the current text.
     */
    private String checknum,phone_num,user_password;
    /**
     * Countdown for the code button; a new instance replaces it on each accepted code request, and
     * it stays null until the first one, which onDestroy checks before cancelling.
     */
    private CountDownButtonHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rester);
        initView();
    }
    /**
     * Registers this activity as the listener of all four clickable views, so their behaviour
     * lives only in the onClick switch.
     */
    private void initView(){
        ivback=(ImageView)findViewById(R.id.back);
        ed_phonenum=(EditText)findViewById(R.id.ed_phonenum);
        ed_phone_yanzhengma=(EditText)findViewById(R.id.ed_phone_yanzhengma);
        ed_password=(EditText)findViewById(R.id.ed_password);
        register_getyanzhengma=(Button)findViewById(R.id.register_getyanzhengma);
        user_regists=(Button)findViewById(R.id.user_regists);
        register_disclaimer=(TextView)findViewById(R.id.register_disclaimer);
        ivback.setOnClickListener(this);
        register_getyanzhengma.setOnClickListener(this);
        user_regists.setOnClickListener(this);
        register_disclaimer.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Read before the switch, so even back and disclaimer taps refresh the snapshots.
        phone_num = ed_phonenum.getText().toString();
        user_password=ed_password.getText().toString();
        checknum = ed_phone_yanzhengma.getText().toString();
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.register_getyanzhengma:
                if(phone_num ==null||phone_num.equals("")){
                    ToastUtils2.showToast(this,"请输入手机号码");
                }else {
                    // A code request only checks that the number has at least 11 characters; the
                    // full pattern in isMobileNO is applied at registration.
                    if (phone_num.length() < 11) {
                        ToastUtils2.showToast(this, "请输入正确手机号码");
                        return;
                    }
                    // A code is only requested once the password is already 6 to 16 characters;
                    // each failed check returns early with a toast, so no countdown starts and no
                    // request is sent.
                    if(user_password ==null||user_password.equals("")){
                        ToastUtils2.showToast(this,"请输入密码");
                        return;
                    } else {
                        if(user_password.length()<6){
                            ToastUtils2.showToast(this,"密码长度应该大于6字符");
                            return;
                        }
                        if(user_password.length()>16){
                            ToastUtils2.showToast(this,"密码长度不能大于16字符");
                            return;
                        }
                    }
                    // Built with the button, its idle label and the values 60 and 1; the finish
                    // listener relabels the button once the helper reports the end.
                    helper = new CountDownButtonHelper(register_getyanzhengma, "获取验证码", 60, 1);
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                        register_getyanzhengma.setText("重新获取验证码");
                        }
                    });
                    // The countdown starts before getMessageCheck is called, so it runs whatever
                    // the server answers.
                    helper.start();
                    getMessageCheck(phone_num);
                }
                break;
            //注册
            case R.id.user_regists:
                if(phone_num ==null||phone_num.equals("")){
                    ToastUtils2.showToast(this,"请输入手机号码");
                }else {
                    // Registration requires the isMobileNO pattern, e.g. 13912345678 passes while
                    // 12912345678 fails on its second digit.
                    if (!isMobileNO(phone_num)) {
                        ToastUtils2.showToast(this, "请输入正确手机号码");
                        return;
                    }
                    // An empty password only shows a toast; it then falls through to break, which
                    // has the same effect as returning.
                    if(user_password ==null||user_password.equals("")){
                        ToastUtils2.showToast(this,"请输入密码");
                    }else {
                        if(user_password.length()<6){
                            ToastUtils2.showToast(this,"密码长度不能小于6字符");
                            return;
                        }
                        if(user_password.length()>16){
                            ToastUtils2.showToast(this,"密码长度不能大于16字符");
                            return;
                        }
                        // Only non-emptiness of the code is checked here; whether it is correct is
                        // decided by the server, which receives it as rzm.
                        if (checknum == null || checknum.equals("")) {
                            ToastUtils2.showToast(this, "请获取验证码");
                        } else {
                            // The dialog opened here is closed by the callbacks of getRegisterData
                            // or requestEaseMob, not by this method.
                            DialogUtils.showProgressDialog(this,0,"正在加载，请稍后...");
                            getRegisterData(user_password, phone_num,checknum);
                        }
                    }
                }
                break;
            //免责声明
            case R.id.register_disclaimer:
                Intent intent=new Intent(RegisterActivity.this,UserDisclaimerActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    //注册
    private void getRegisterData(String password,String phone,String key) {
        // Posts password, phone, appkey and the code as rzm to baseuri plus method_register. A
        // reply with code "success" must carry result.userid, which goes to requestEaseMob while
        // the dialog stays open; any other code shows the server's info text, and an unparsable
        // body or a missing key lands in the catch.
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_register);
        params.addParameter("password", password);
        params.addParameter("phone", phone);
        params.addParameter("appkey", "YOUR_APP_KEY");
        params.addParameter("rzm", key);

        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG","注册返回" + result.toString());
                try {
                    JSONObject object = new JSONObject(result.trim());
                    String code = object.getString("code");
                    String info = object.getString("info");
                    // getString throws when code or info is absent, so such a reply ends in the
                    // catch rather than in this branch.
                    if (code.equals("success")) {
                        JSONObject object1 = object.getJSONObject("result");
                        String  userid = object1.getString("userid");
                        //注册环信
                        requestEaseMob(userid);
                    } else {
                        DialogUtils.dismissDialog(RegisterActivity.this);
                        Toast.makeText(getApplicationContext(), info.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.dismissDialog(RegisterActivity.this);
                    Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or HTTP failure closes the dialog so the form can be submitted again.
                DialogUtils.dismissDialog(RegisterActivity.this);
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private  void requestEaseMob(final String userid){
        // Second step, reached only after the first registration returned a userid. optString is
        // used, so missing keys give empty strings instead of exceptions and the catch only covers
        // an unparsable body.
        RequestParams requestParams=new RequestParams(ConstantUrl.EASEMOB_REGISTER);
        requestParams.addParameter("appkey","YOUR_EASEMOB_APP_KEY");
        requestParams.addParameter("userid",userid);
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "环信注册返回" + result.toString());
                try {
                    JSONObject object = new JSONObject(result.trim());
                    String info = object.optString("info");
                    String code = object.optString("code");
                    // Either "1" or "success" counts as success; only then is the activity
                    // finished, leaving the registration screen.
                    if (code.equals("1") ||code.equals("success")) {
                        DialogUtils.dismissDialog(RegisterActivity.this);
                        Toast.makeText(getApplicationContext(), info.toString(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        //上报环信注册失败
                        requestEaseMobErr(userid);
                        // The failure report is sent without waiting for its reply, and the dialog
                        // closes at once.
                        DialogUtils.dismissDialog(RegisterActivity.this);
                        Toast.makeText(getApplicationContext(), info.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.dismissDialog(RegisterActivity.this);
                    Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                DialogUtils.dismissDialog(RegisterActivity.this);
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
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
     * Posts the userid with msg "1" to EASEMOB_REGISTER_ERR. The reply is parsed but its values
     * are discarded, and only a network error is shown, as a toast.
     */
    private  void requestEaseMobErr(String userid){
        RequestParams requestParams=new RequestParams(ConstantUrl.EASEMOB_REGISTER_ERR);
        requestParams.addParameter("appkey","YOUR_APP_KEY");
        requestParams.addParameter("userid",userid);
        requestParams.addParameter("msg","1");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result.trim());
                    object.optString("info");
                    object.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //请求验证码
    private void getMessageCheck(String phoneNum) {
        // Asks the server to send a code for phoneNum. The reply's info is shown when status is
        // "1" or "0"; any other status shows nothing, and a missing info or status key is only
        // logged by the catch.
        RequestParams params = new RequestParams(ConstantUrl.method_checkphonenum);
        params.addParameter("phone", phoneNum);
        params.addParameter("appkey", "YOUR_SMS_APP_KEY");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result.trim());
                    String info = object.getString("info");
                    String status = object.getString("status");
                    if (status.equals("1")) {
                        Log.i("TAG", "请求的验证码");
                        ToastUtils2.showToast(RegisterActivity.this, info);
                    } else if (status.equals("0")) {
                        ToastUtils2.showToast(RegisterActivity.this, info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //效验手机号
    public static boolean isMobileNO(String mobiles) {
        // Empty or null input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        } else {
            // matches must cover the whole string: "13800000000" is 1, then 3 in the 3-9 range,
            // then nine digits, so true; "138000000001" has twelve digits and is false.
            return mobiles.matches("[1][3-9]\\d{9}");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // StatService.onResume here and StatService.onPause in onPause follow the activity's own
        // resume and pause.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static ToastUtils2.appContext when this screen is destroyed; the null check
        // only skips a redundant assignment.
        if(ToastUtils2.appContext!=null){
            ToastUtils2.appContext=null;
        }
        // helper is null when no code was ever requested on this screen.
        if (helper != null) {
            helper.cancel();
        }

    }
}
