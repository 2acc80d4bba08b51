/*
 * Takes a withdrawal amount and also opens a chat with the support account. Submit shows a
 * progress dialog and queries the user's balance. If the amount fits within the balance,
 * WithdrawInputMsgActivity opens with the amount and this screen closes; otherwise a toast
 * appears. Every outcome reaches mHandler, which dismisses the dialog. The service link checks the
 * session on the server, then fetches the support contact's profile, saves it and opens
 * ChatActivity; a rejected session shows a dialog that leads to re-login.
 * WithdrawActivity_ViewBinding fills the @BindView fields and sends both clicks to
 * submitItemClick.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.huanxinUtils.HXHelper;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 提现金额输入
 */
public class WithdrawActivity extends BaseMvcActivity {
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.input_withdraw_money)
    EditText input_withdraw_money;
    @BindView(R.id.pay_withdraw_btn)
    Button pay_withdraw_btn;
    @BindView(R.id.withdraw_money_service)
    TextView withdraw_money_service;
    private String userId;
    private boolean isLogin;
    private SharedPreferences mSharedPreference;
    /**
     * Consumes the first BACK press (repeat count 0), so a dialog using it cannot be closed with
     * BACK. Other keys, and repeated BACK events, pass through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_withdraw_teacher;
    }
    @Override
    protected void initViews() {
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());
        // Read once here, with "" when absent; getUserBalance uses this value.
        userId = mSharedPreference.getString("userId", "");
        setSupportActionBar(mTitleToolBar);
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        // The toolbar's up arrow just closes the screen.
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.pay_withdraw_btn, R.id.withdraw_money_service})
    public void submitItemClick(View v) {
        switch (v.getId()) {
            case R.id.pay_withdraw_btn:
                String money = input_withdraw_money.getText().toString();
                // Only emptiness is checked. Text like "abc" passes here, then fails
                // Double.parseDouble in onResponse, which sends -1.
                if (!money.equals("")) {
                    // The progress dialog is dismissed through mHandler: message 1 after a handled
                    // balance reply, -1 on an error reply or unreadable data, 0 on a network failure.
                    DialogUtils.showProgressDialog(this, 0, "正在加载，请稍后...");
                    getUserBalance(userId, money);
                } else {
                    Toast.makeText(getApplication(), "请输入提现金额！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.withdraw_money_service:
                isLogin = mSharedPreference.getBoolean("islogin", false);
                // Needs both the stored login flag and the chat helper's login; otherwise the
                // login screen opens.
                if (isLogin == true && HXHelper.getInstance().isLoggedIn()) {
                    // The chat target is AppConstant.MODULE_ID, passed on as tochatuserid.
                    isLogin(mSharedPreference.getString("userId", ""), mSharedPreference.getString("token", ""),
                            AppConstant.MODULE_ID); //客服：AppConstant.MODULE_ID
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    private void getUserBalance(String userId, final String money) {
        Map<String, String> map = new HashMap<>(16);
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        map.put(AppConstant.USER_ID_KEY, userId);
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_USER_XIANGBI_QUERY, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String json) {
                Log.i("TAG", "橡比金额" + json.toString());
                try {
                    JSONObject jsonObject = new JSONObject(json.trim());
                    // errcode equal to AppConstant.STATUS_OFF counts as a successful query.
                    if (jsonObject.optInt("errcode") == AppConstant.STATUS_OFF) { //查询成功
                        // A missing "money" gives "" from optString, and parsing it throws
                        // NumberFormatException, which the catch turns into -1.
                        double amount = Double.parseDouble(jsonObject.optString("money")); //用户余额
                        // For example, money "50" with a balance of 80 proceeds, while "100" gets
                        // the insufficient-balance toast.
                        if (Double.parseDouble(money) <= amount) { //金额小于等于总余额
                            startActivity(new Intent(WithdrawActivity.this, WithdrawInputMsgActivity.class)
                                    .putExtra("money", money));
                            finish();
                        } else {
                            Toast.makeText(WithdrawActivity.this, "余额不足!", Toast.LENGTH_SHORT).show();
                        }
                        // Sent in both balance outcomes, so the dialog is dismissed even when this
                        // screen has just finished.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable error) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Maps the reply outcome to a dialog dismissal: -1 adds a failure toast, 0 a network toast,
     * and 1 only dismisses.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String desc = msg.getData().getString("desc");
            switch (msg.what) {
                case -1: //获取信息失败
                    DialogUtils.dismissDialog(WithdrawActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0://网络错误
                    DialogUtils.dismissDialog(WithdrawActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1: //停止加载
                    DialogUtils.dismissDialog(WithdrawActivity.this);
                    break;
            }
        }
    };

    /**
     * 判断是否登录
     *
     * @param userid 登录人
     */
    private void isLogin(String userid, String token, final String tochatuserid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey", "YOUR_LOGIN_APP_KEY");
        params.addParameter("token", token);
        params.addParameter("userid", userid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "是否登录：" + result.trim());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    if (code.equals("success")) {
                        JSONObject object = jsonObject.getJSONObject("result");
                        String userid = object.getString("userId");
                        if (!userid.equals("")) {
                            getToChatUserMsg(userid, tochatuserid);
                        }
                    } else {
                        showExitDialogue();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; no progress dialog is open on this path.
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The "userid" parameter carries tochatuserid, the contact being fetched, not the current
     * user.
     */
    private void getToChatUserMsg(final String userId, final String tochatuserid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey", "YOUR_CHAT_APP_KEY");
        params.addParameter("userid", tochatuserid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.optString("code");
                    // Codes "1" and "success" are both accepted; any other code does nothing.
                    if (code.equals("1") || code.equals("success")) {
                        String nickname = jsonObject.optString("nickname");
                        String userid = jsonObject.optString("userid");
                        String avatar = jsonObject.optString("userpic");
                        Intent intent = new Intent();
                        // Compares the current user with the chat target, so a user never opens a
                        // chat with themselves.
                        if (!userId.equals(tochatuserid)) {
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("userId", userid);

                            // The contact is saved locally and its cached name and avatar are
                            // updated before the chat opens, so the chat screen can show them.
                            UserDao userDao = new UserDao(getApplicationContext());
                            EaseUser easeUser = new EaseUser(userid);
                            easeUser.setAvatar(avatar);
                            easeUser.setNick(nickname);
                            userDao.saveContact(easeUser);
                            EaseCommonUtils.setUserInitialLetter(easeUser);

                            UserInfoCacheSvc.createOrUpdate(userid, nickname, avatar);
                            intent.setClass(WithdrawActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getApplicationContext(), "不能和自己聊天", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showExitDialogue() {

        // Closing needs the confirm button, since outside touches are off and keylistener eats
        // BACK.
        final AlertDialog dialog = new android.app.AlertDialog.Builder(WithdrawActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口里的内容
        window.setContentView(R.layout.dialog_jinzhu_button);
        TextView textView = (TextView) window.findViewById(R.id.choice_one_describe);
        Button clickBtn = (Button) window.findViewById(R.id.confirm);
        textView.setText("您的账号在别处登录,请重新登录！");
        clickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing the flag sends the next service click to LoginActivity, even before a
                // new login.
                PrefsUtils.putBoolean(WithdrawActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(WithdrawActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes when the fragment back stack is empty; otherwise BACK pops one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }



}
