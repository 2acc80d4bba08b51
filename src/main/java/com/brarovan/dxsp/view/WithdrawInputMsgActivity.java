/*
 * Collects a name and a payment account typed twice, then posts a withdrawal request for the
 * amount passed in the launching intent. The server's error code is turned into a Handler message,
 * which dismisses the progress dialog and shows a toast. A second click target checks with the
 * server whether the stored login is still valid. If it is, it fetches the chat partner's profile,
 * caches it and opens the chat screen. If not, it shows a dialog that cannot be cancelled and
 * sends the user to log in again. User id, user type and token are read from shared preferences on
 * each click.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户提交的提现账号信息
 */

public class WithdrawInputMsgActivity extends BaseMvcActivity {

    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.input_user_name)
    EditText input_user_name;
    @BindView(R.id.input_alipay_num)
    EditText input_alipay_num;
    @BindView(R.id.input_alipay_num_again)
    EditText input_alipay_num_again;
    @BindView(R.id.pay_withdraw_btn)
    Button pay_withdraw_btn;
    @BindView(R.id.withdraw_money_service)
    TextView withdraw_money_service;
    /**
     * Amount string from the launching intent's "money" extra. It is sent unchanged as the
     * withdrawal amount and passed on to the success screen.
     */
    private String money;
    private String userId;
    private SharedPreferences mSharedPreference;
    /**
     * Account type from preferences. "0" puts the id under the user-id key in the request; any
     * other value, including an empty one, uses the teacher-id key.
     */
    private String type ;
    private boolean isLogin ;//判断是否登录

    @Override
    protected void initViews() {
        // The preferences handle is set up here once, and it must exist before any click because
        // submitItemClick reads from it.
        money = getIntent().getStringExtra("money");
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());

        //-----------------导航栏目--------------
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            //展示左侧图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //自定义返回图标样式
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }

        //------------------导航栏目--------------
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        //左侧图标点击返回点击时间
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow simply closes this screen.
                finish();
            }
        });
    }

    @OnClick({R.id.pay_withdraw_btn, R.id.withdraw_money_service})
    public void submitItemClick(View view) {

        // Read on every click rather than once at start-up, so a login or logout made elsewhere is
        // picked up; a missing key gives an empty string.
        userId = mSharedPreference.getString("userId","");
        type = mSharedPreference.getString("type","");

        switch (view.getId()) {
            case R.id.pay_withdraw_btn:
                String user_name = input_user_name.getText().toString();
                String al_num = input_alipay_num.getText().toString();
                String al_num_again = input_alipay_num_again.getText().toString();

                // Checks run in the order name, account, repeated account. The first empty field
                // shows its toast and stops the submit. Fields are not trimmed, so a single space
                // counts as filled in.
                if (user_name.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入姓名!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (al_num.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入支付宝账号!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (al_num_again.equals("")) {
                            Toast.makeText(getApplicationContext(), "请再次输入支付宝账号!", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            // Exact string match, so "abc" and "abc " differ and nothing is sent.
                            // The progress dialog shown next is only dismissed from mHandler, so
                            // every outcome of the request must post a message.
                            if (al_num.equals(al_num_again)) {
                                //发布提现信息
                                DialogUtils.showProgressDialog(WithdrawInputMsgActivity.this, 0,"正在加载，请稍后...");
                                submitRequest(user_name,al_num,money,type);
                            }else{
                                Toast.makeText(getApplicationContext(), "两次输入的支付宝账户不一致，请重新输入!", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }

                break;
            case R.id.withdraw_money_service:
                // Both the saved login flag and the chat session must be logged in; if either is
                // false the login screen opens instead.
                isLogin = mSharedPreference.getBoolean("islogin",false);
                //判断用户是否登录
                if(isLogin&&HXHelper.getInstance().isLoggedIn()){
                    // The stored user id and token are what the server checks, and the module id
                    // is passed through as the chat target.
                    isLogin(mSharedPreference.getString("userId",""),mSharedPreference.getString("token",""),AppConstant.MODULE_ID);
                }else{
                    Intent intent = new Intent();
                    intent.setClass(WithdrawInputMsgActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * 提交提现请求信息
     */
    private void submitRequest(String username,String account,String money,String type) {
        Map<String, String> parmasMap = new HashMap<String, String>(16);
        // Picks which key carries the id: type "0" sends it under the user-id key, anything else
        // under the teacher-id key.
        if(type.equals("0")){
            parmasMap.put(AppConstant.USER_ID_KEY,userId);
        }else{
            parmasMap.put(AppConstant.TEACHER_ID_KEY,userId);
        }
        parmasMap.put(AppConstant.TRUE_NAME_KEY,username); //提交用户名
        parmasMap.put(AppConstant.CASH_ACCOUNT_KEY,account); //支付宝账户
        parmasMap.put(AppConstant.CASHOUT_ON_KEY,money); //提现金额
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_USER_TIXIAN + AppConstant.URL_SUFFIX ;
        HttpHelper.getInstance().post2(url, parmasMap, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String s) {
                Log.i("TAG","提现" + s.trim());
                try {
                    // The body is trimmed before parsing; a body that is not a JSON object ends up
                    // in the catch and is reported as a generic failure (-1).
                    JSONObject object = new JSONObject(s.trim());
                    String errorCode = object.optString("errcode");
                    // Codes map to handler messages: "0" gives 1 (dialog dismissed), "unm000"
                    // gives 2 (balance too low), "unm001" gives 4 (amount must be above 0),
                    // "unm002" gives 3 (amount over the 500 limit), and anything else gives -1. A
                    // missing errcode reads as an empty string and falls to -1.
                    if(errorCode.equals("0")){
                        // On success the amount is forwarded to the success screen under
                        // "money_total" and this screen closes.
                        startActivity(new Intent().setClass(getApplicationContext(),WithdrawSuccessActivity.class)
                                .putExtra("money_total",money));
                        finish();
                        mHandler.sendEmptyMessage(1);
                    }else if(errorCode.equals("unm000")){
                        mHandler.sendEmptyMessage(2);
                    }else if(errorCode.equals("unm001")){
                        mHandler.sendEmptyMessage(4);
                    }else if(errorCode.equals("unm002")){
                        mHandler.sendEmptyMessage(3);
                    }else{
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Transport failures use message 0, which shows the network-check toast.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_withdraw_input_msg;
    }
    /**
     * Runs on the thread that created the activity. Each case that follows a withdrawal request
     * dismisses the progress dialog opened before submitRequest; what values it does not know are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String val = data.getString("desc");
            switch (msg.what) {
                case -1:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    break;
                case 2:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    Toast.makeText(getApplication(), "提现账户余额不足！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    Toast.makeText(getApplication(), "提现金额大于限额500数值！", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    DialogUtils.dismissDialog(WithdrawInputMsgActivity.this);
                    Toast.makeText(getApplication(), "提现金额输入错误需大于0数值！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 判断用户时候在是否在另一个设备登录
     */
    private void isLogin(String userId,String token,final String toChatUserId){
        // Posts the stored user id and token to the login-check endpoint. Only the code "success"
        // goes on to the chat lookup.
        RequestParams params = new RequestParams( ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        params.addParameter("appkey","YOUR_APP_KEY");
        params.addParameter("token",token);
        params.addParameter("userid",userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG","是否登录：" + s.trim());
                try {
                    JSONObject object = new JSONObject(s.trim());
                    // getString throws when code, info or result is missing, and that is handled
                    // as a failed fetch with a toast.
                    String code = object.getString("code");
                    String info = object.getString("info");
                    if(code.equals("success")){
                        JSONObject obj = object.getJSONObject("result");
                        String tochatuserid = obj.getString("userId");
                        // An empty userId in the result skips the chat lookup without any
                        // feedback.
                        if(!tochatuserid.equals("")){
                            getToChatUserMsg(tochatuserid,toChatUserId);
                        }
                    }else{
                        // Any code other than "success" is treated as the account being logged in
                        // elsewhere.
                        showExitDialogue();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"获取信息失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(),"网络错误",Toast.LENGTH_LONG).show();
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
     * 获取聊天人的信息
     */
    private void getToChatUserMsg(String userId,final String toChatUserId){

        // Looks up the partner by toChatUserId, which is the module id from the click handler; the
        // userId argument is only compared against it.
        RequestParams params = new RequestParams( ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        params.addParameter("appkey","YOUR_CHAT_APP_KEY");
        params.addParameter("userid",toChatUserId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("TAG","==========>>获取要聊天人信息返回："+s.toString());
                try {
                    JSONObject object = new JSONObject(s.trim());
                    String code = object.optString("code");
                    // Either "1" or "success" counts as success, and other codes are ignored
                    // silently. Fields are read with optString, so missing ones become empty
                    // strings.
                    if(code.equals("1") || code.equals("success")){
                        String nickname = object.optString("nickname");
                        String tousertId = object.optString("userid");
                        String faceUrl = object.optString("userpic");//头像

                        Intent intent = new Intent();
                        // Opening a chat with oneself is refused by comparing the caller's id with
                        // the target id.
                        if(!userId.equals(toChatUserId)){
                            intent.putExtra("nickname",nickname);

                            intent.putExtra("userId",tousertId);
                            // The partner is saved both to the chat contact table and to the user
                            // info cache before the chat screen opens, so the nickname and avatar
                            // are already stored locally when it starts.
                            UserDao hxUserDao = new UserDao(getApplicationContext());
                            EaseUser hxuser = new EaseUser(tousertId);
                            hxuser.setAvatar(faceUrl);
                            hxuser.setNick(nickname);
                            hxUserDao.saveContact(hxuser);//缓存好友信息
                            EaseCommonUtils.setUserInitialLetter(hxuser);
                            UserInfoCacheSvc.createOrUpdate(tousertId,nickname,faceUrl);//缓存好友信息
                            intent.setClass(WithdrawInputMsgActivity.this,ChatActivity.class);

                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(),"不能和自己聊天",1).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(),"网络错误",1).show();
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
     * 在别处登录需重新登录
     */
    private void showExitDialogue() {
        // Touches outside the dialog and the back key are both blocked, so the confirm button is
        // the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();

        Window window = dialog.getWindow();
        // The custom layout is set on the dialog's window after show(), replacing the builder's
        // default content.
        window.setContentView(R.layout.dialog_jinzhu_button);

        TextView describe = (TextView) window.findViewById(R.id.choice_one_describe);
        TextView confirm = (Button) window.findViewById(R.id.confirm);

        describe.setText("您的账号在别处登录,请重新登录！");

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // Clears the saved login flag, so later service clicks go straight to the login
                // screen until the user logs in again.
                PrefsUtils.putBoolean(WithdrawInputMsgActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(WithdrawInputMsgActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });


    }

    //屏蔽对话框的back键
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Returns true for the first back-key event, so the dialog treats it as handled and stays
        // open; repeats and other keys are passed on.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * 邮箱验证
     */
    public static boolean checkEmail(String email){
        return Pattern.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email);
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment from the back stack if there is one; otherwise the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

        } else {
            finish();
        }
    }

}
