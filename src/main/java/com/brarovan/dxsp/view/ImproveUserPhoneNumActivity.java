/*
 * Lets a user add a phone number to their account: a verification code is requested for the
 * number, then the number and the typed code are posted together with the user id from
 * UserSessionUtils. btnClick checks the inputs and routes to getMessageCheck or improveUserMsg.
 * Both reply callbacks report outcomes through mHandler, whose message codes 1, 0 and -1 each
 * close the progress dialog, with 0 and -1 also showing an error toast. The countdown helper is
 * kept in a field so that onDestroy can cancel it.
 */
package com.brarovan.dxsp.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.CountDownButtonHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.utils.UserSessionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 完善用户手机号码
 */
public class ImproveUserPhoneNumActivity extends BaseMvcActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.user_phone_num)
    EditText user_phone_num;
    @BindView(R.id.user_phone_auto_code)
    EditText user_phone_auto_code;
    @BindView(R.id.user_get_auto_code)
    Button user_get_auto_code;
    @BindView(R.id.user_confirm_btn)
    Button user_confirm_btn;

    /**
     * Holds the typed code once the confirm button passes its checks; improveUserMsg sends it as
     * rzm.
     */
    private String key; // 验证码
    private CountDownButtonHelper countDownHelper; // 倒计时

    @Override
    protected void initViews() {

    }

    @Override
    protected int attachLayoutRes() {
        // Supplies this screen's layout resource to BaseMvcActivity.
        return R.layout.activity_improve_user_phone_num;
    }

    @OnClick
    public void btnClick(View view) {
        //获取输入的手机号和验证码
        final String phone = user_phone_num.getText().toString();
        final String user_auto_code = user_phone_auto_code.getText().toString();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_get_auto_code:
                // 获取验证码
                if (phone != null && !phone.equals("")) {
                    // Only length is checked here: fewer than 11 characters is rejected, while any
                    // longer entry, or one with non-digits, passes.
                    if (phone.length() < 11) {
                        ToastUtils2.showToast(this, "请输入正确手机号码");
                        return;
                    }
                    // Kept in the field so that onDestroy can cancel a countdown still running;
                    // like the other code screen, the countdown starts before the request is sent.
                    countDownHelper = new CountDownButtonHelper(user_get_auto_code, "获取验证码", 60, 1);
                    countDownHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            user_get_auto_code.setText("重新获取验证码");
                        }
                    });
                    countDownHelper.start();
                    getMessageCheck(phone);
                } else {
                    ToastUtils2.showToast(this, "请输入手机号码");
                }

                break;
            case R.id.user_confirm_btn:
                if (phone != null && !phone.equals("")) {
                    if (phone.length() < 11) {
                        ToastUtils2.showToast(this, "请输入正确手机号码");
                        return;
                    }
                    if (user_auto_code != null && !user_auto_code.equals("")) {
                        Log.i("TAG", "验证码：");
                        key = user_auto_code;
                        // The progress dialog stays up until mHandler or the error branch below
                        // dismisses it.
                        DialogUtils.showProgressDialog(this, 0, "正在加载，请稍后...");
                        improveUserMsg(phone);

                    } else {
                        ToastUtils2.showToast(this, "请获取验证码");
                    }
                } else {
                    ToastUtils2.showToast(this, "请输入手机号码");
                }
                break;

        }
    }

    /**
     * 完善用户电话信息
     *
     * @param phone
     */
    private void improveUserMsg(final String phone) {
        // Posts the user id, phone, code and app key through HttpHelper.post2; a failed call goes
        // to onFail and sends code 0.
        Map<String, String> params = new HashMap<>(16);
        params.put("userid", UserSessionUtils.getUserId(getApplicationContext()));
        params.put("phone", phone);
        params.put("rzm", key);
        params.put("appkey", "IMPROVE_PHONE_APP_KEY_PLACEHOLDER");
        HttpHelper.getInstance().post2(ConstantUrl.IMPROVE_USER_PHONE_MSG, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "完善手机好" + response.toString());
                try {
                    JSONObject obj = new JSONObject(response.trim());
                    String code = obj.optString("code");
                    String info = obj.optString("info");
                    // Code "1" shows info, closes the dialog through mHandler and finishes. Any
                    // other code, including a missing one (optString gives ""), keeps the screen
                    // open and shows info.
                    if (code.equals("1")) {
                        Toast.makeText(ImproveUserPhoneNumActivity.this.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                        mHandler.sendEmptyMessage(1);
                        ImproveUserPhoneNumActivity.this.finish();
                    } else {
                        mHandler.sendEmptyMessage(1);
                        DialogUtils.dismissDialog(ImproveUserPhoneNumActivity.this);
                        Toast.makeText(ImproveUserPhoneNumActivity.this.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON sends -1, which closes the dialog and shows a
                    // failure toast.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable ex) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 向服务器获取验证码
     *
     * @param phone 用户的手机号码
     */
    private void getMessageCheck(String phone) {
        // Requests a code from method_checkphonenum. Status "1" or "0" shows info, and any other
        // status shows nothing.
        RequestParams params = new RequestParams(ConstantUrl.method_checkphonenum);
        params.addParameter("phone", phone);
        params.addParameter("appkey", "APP_KEY_PLACEHOLDER");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result.trim());
                    String info = obj.getString("info");
                    String status = obj.getString("status");
                    if (status.equals("1")) {
                        Log.i("TAG", "请求的验证码");
                        ToastUtils2.showToast(ImproveUserPhoneNumActivity.this, info);

                    } else if (status.equals("0")) {
                        ToastUtils2.showToast(ImproveUserPhoneNumActivity.this, info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks info or status, sends -1.
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any transport error sends 0, which shows the network-check toast.
                mHandler.sendEmptyMessage(0);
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
     * Created without a Looper while the activity is being constructed, so it runs its messages on
     * the main thread; the reply callbacks route dialog dismissal and error toasts through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogUtils.dismissDialog(ImproveUserPhoneNumActivity.this);
                    break;
                case 0:
                    DialogUtils.dismissDialog(ImproveUserPhoneNumActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case -1:
                    DialogUtils.dismissDialog(ImproveUserPhoneNumActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static context that ToastUtils2 holds once this screen is destroyed.
        if (ToastUtils2.appContext != null) {
            ToastUtils2.appContext = null;
        }
        if (countDownHelper != null) {
            // Cancels a countdown that is still in progress.
            countDownHelper.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is finished when no fragments are on the
        // back stack; otherwise the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
