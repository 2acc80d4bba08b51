/*
 * Signs a user in by phone and password against the app server, then logs the same user into the
 * chat SDK. The social buttons instead pass a fresh progress dialog and a ShareSDK platform name
 * to LoginApi. The password path runs getLoginData (input checks), then userLoginData (HTTP post
 * and JSON parse), then LogineasemobServer (chat login, local caching, preferences). Only after
 * the chat login succeeds are the profile fields saved and the activity finished. Chat login
 * failures are retried in place and counted in loginFailNum, which lives as long as the activity.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.login.LoginApi;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.mobstat.StatService;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.MessageEvent;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.fragmentDial.AbProgressDialogFragment;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录页面
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    private EditText login_ed_phonenum;
    private EditText login_ed_password;
    private ImageView ivBack;
    private Button user_login;
    private TextView login_findpassword;
    private ImageView qq_login;
    private ImageView wechat_login;
    private ImageView weibo_login;
    private TextView tv_register;
    /**
     * The social platform chosen in onClick; it is read right after being set, only to pass its
     * name to login.
     */
    private Platform share;
    /**
     * Raw texts read from the two inputs on each tap of the login button, overwritten on every
     * attempt.
     */
    private String user_pnone;
    private String user_password;
    /**
     * Consecutive chat-server login failures. LogineasemobServer retries while this is at most 3
     * and resets it to 0 when it sends the report. Success does not reset it, so a later attempt
     * in the same activity starts from any leftover count.
     */
    private int loginFailNum = 0;

    private final String TAG = "userlogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // ShareSDK is initialised here because onClick calls ShareSDK.getPlatform for the social
        // buttons.
        ShareSDK.initSDK(this);//初始化ShareSDK
        initView();
    }

    private void initView() {
        //账号
        login_ed_phonenum = (EditText) findViewById(R.id.login_ed_phonenum);
        //密码
        login_ed_password = (EditText) findViewById(R.id.login_ed_password);
        //返回
        ivBack = (ImageView) findViewById(R.id.back);
        //用户登录
        user_login = (Button) findViewById(R.id.user_login);
        //忘记密码
        login_findpassword = (TextView) findViewById(R.id.login_findpassword);
        // QQ登入
        qq_login = (ImageView) findViewById(R.id.qq_login);
        //微信登入
        wechat_login = (ImageView) findViewById(R.id.wechat_login);
        //微博登入
        weibo_login = (ImageView) findViewById(R.id.weibo_login);
        //去注册
        tv_register = (TextView) findViewById(R.id.tv_register);

        // All seven clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        ivBack.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        login_findpassword.setOnClickListener(this);
        user_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        wechat_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.user_login:
                getLoginData();
                break;
            case R.id.login_findpassword:
                Intent findPwdIntent = new Intent();
                findPwdIntent.setClass(this,ForgetPwdActivity.class);
                startActivity(findPwdIntent);
                break;
            case R.id.tv_register:
                Intent regIntent = new Intent();
                regIntent.setClass(this, RegisterActivity.class);
                startActivity(regIntent);
                break;
            case R.id.wechat_login:
                // Each social branch looks up the platform, opens a progress dialog and hands that
                // dialog to LoginApi; this activity never dismisses it on these paths.
                share = ShareSDK.getPlatform(this, Wechat.NAME);
                login(share.getName(), DialogUtils.showProgressDialog(this,0, "正在登陆..."));
                break;
            case R.id.qq_login:
                share = ShareSDK.getPlatform(this, QQ.NAME);
                login(share.getName(), DialogUtils.showProgressDialog(this,0, "正在登陆..."));
                break;
            case R.id.weibo_login:
                share = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                login(share.getName(), DialogUtils.showProgressDialog(this,0, "正在登陆..."));
                break;
            default:
                break;
        }
    }

    /**
     * 登陆
     *
     * @param plat
     */
    private void login(String plat, AbProgressDialogFragment pd) {
        // The platform name goes both to the constructor and to setPlatform before login is called
        // with this activity and the dialog.
        LoginApi api = new LoginApi(this, plat);
        api.setPlatform(plat);
        api.login(this, pd);
    }

    /**
     * 用户登录
     */
    private void getLoginData() {
        // Checks run phone first, then password, and stop at the first failure with a toast. The
        // order is: empty phone, phone under 11 characters, empty password, password under 6 or
        // over 16. For example, a 10-character phone never reaches the password checks, and a
        // 16-character password passes while a 17-character one fails.
        user_pnone = login_ed_phonenum.getText().toString();
        user_password = login_ed_password.getText().toString();
        if (!user_pnone.equals("") && user_pnone != null) {
            // Only a lower bound is checked, so any text of 11 or more characters passes, digits
            // or not.
            if (user_pnone.length() < 11) {
                ToastUtils2.showToast(getApplication(), "请输入正确手机号码");
                return;
            } else {
                if (!user_password.equals("") && user_password != null) {
                    if (user_password.length() < 6) {
                        ToastUtils2.showToast(getApplication(), "密码长度应该大于6字符");
                        return;
                    } else if (user_password.length() > 16) {
                        ToastUtils2.showToast(getApplication(), "密码长度不能大于16字符");
                        return;
                    } else {
                        // The dialog opens before the request so it covers the whole round trip.
                        // It is dismissed later by userLoginData's callbacks or by
                        // LogineasemobServer.
                        DialogUtils.showProgressDialog(this, 0, "正在登陆，请稍后...");
                        userLoginData(user_pnone, user_password);
                        // post returns without waiting for the response, so the keyboard closes
                        // while the request is in flight.
                        hintSoftInput();
                    }
                } else {
                    ToastUtils2.showToast(getApplication(), "请输入密码");
                    return;
                }

            }
        } else {
            ToastUtils2.showToast(getApplication(), "请输入手机号码");
        }
    }

    /**
     * 隐藏键盘
     */
    private void hintSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly open it.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 用户登录
     */
    private void userLoginData(String phone, String password) {

        //请求服务器登录
        final RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_userLogin);
        // Phone and password are sent as parameters of a POST to the login endpoint, together with
        // an app key.
        params.addParameter("phone", phone);
        params.addParameter("password", password);
        params.addParameter("appkey", "YOUR_LOGIN_APPKEY");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("TAG", "登录");
                try {
                    // The reply is read as an object with code and info; code "success" also
                    // carries the profile in result, and code "error" shows info as the message.
                    JSONObject jsonroot = new JSONObject(result.trim());
                    String code = jsonroot.getString("code"); //取编码
                    String info = jsonroot.getString("info"); //对应信息
                    if (code.equals("success")) {

                        // getString throws JSONException if any of these seventeen keys is
                        // missing. That lands in the catch below, which closes the dialog and
                        // shows the generic failure toast.
                        JSONObject object = jsonroot.getJSONObject("result");
                        String address = object.getString("address");
                        String birthday = object.getString("birthday");
                        String email = object.getString("email");
                        String gender = object.getString("gender");
                        String groupId = object.getString("groupId");
                        String groupName = object.getString("groupName");
                        String haveMsg = object.getString("haveMsg");
                        String token = object.getString("token");
                        String nickname = object.getString("nickname");
                        String phone = object.getString("phone");
                        String userDate = object.getString("userDate");
                        String registerTime = object.getString("registerTime");
                        String userFen = object.getString("userFen");
                        String userId = object.getString("userId");
                        String userMoney = object.getString("userMoney");
                        String userPic = object.getString("userPic");
                        String type = object.getString("type");

                        // A successful server login does not finish the activity yet. The profile
                        // is carried into the chat login and stored only once that login succeeds,
                        // and info travels along to become the success toast.
                        LogineasemobServer(info, userId, userPic, nickname, address, birthday, email, gender, groupId, groupName, haveMsg, token, phone, userDate, registerTime, userFen, userMoney,type);

                    } else if (code.equals("error")) {
                        info = jsonroot.getString("info");

                        DialogUtils.dismissDialog(LoginActivity.this);
                        ToastUtils2.showToast(getApplication(), info);//信息提示
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.dismissDialog(LoginActivity.this);
                    ToastUtils2.showToast(getApplication(), "登录失败！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A network or HTTP failure ends the attempt here, so no chat login is tried.
                ToastUtils2.showToast(getApplication(), "登录失败,请检查网络连接！");
                DialogUtils.dismissDialog(LoginActivity.this);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void LogineasemobServer(final String info, final String userId, final String userPic, final String nickname, final String address, final String birthday, final String email, final String gender, final String groupId, final String groupName, final String haveMsg, final String token, final String phone, final String userDate, final String registerTime, final String userFen, final String userMoney,final String type) {

        // The chat account is the server's userId, logged in with the fixed
        // AppConstant.CHECK_KEY_6 rather than the typed password.
        EMClient.getInstance().login(userId, AppConstant.CHECK_KEY_6, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the "loginChatRoom" event is posted,
                // so subscribers run after both load calls have returned.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                //获取到与用户相关的群组
                EventBus.getDefault().post(new MessageEvent("loginChatRoom"));

                Log.d("main", "登录聊天服务器成功！");

                //往数据库中存储好友数据信息
                UserDao userDao = new UserDao(getApplicationContext());
                // The signed-in user is written to the local UserDao contact store and to
                // UserInfoCacheSvc, with the same id, nick and avatar in both.
                EaseUser user = new EaseUser(userId);

                user.setAvatar(userPic);
                user.setNick(nickname);
                userDao.saveContact(user);
                EaseCommonUtils.setUserInitialLetter(user);

                UserInfoCacheSvc.createOrUpdate(userId, nickname, userPic);

                //将登录信息保存到本地
                PrefsUtils.putString(LoginActivity.this, "userId", userId);
                PrefsUtils.putString(LoginActivity.this, "groupId", groupId);
                PrefsUtils.putString(LoginActivity.this, "email", email);
                PrefsUtils.putString(LoginActivity.this, "userFen", userFen);
                PrefsUtils.putString(LoginActivity.this, "userMoney", userMoney);
                PrefsUtils.putString(LoginActivity.this, "userDate", userDate);
                PrefsUtils.putString(LoginActivity.this, "groupName", groupName);
                PrefsUtils.putString(LoginActivity.this, "gender", gender);
                PrefsUtils.putString(LoginActivity.this, "haveMsg", haveMsg);
                PrefsUtils.putString(LoginActivity.this, "token", token);
                PrefsUtils.putString(LoginActivity.this, "nickname", nickname);
                PrefsUtils.putString(LoginActivity.this, "address", address);
                PrefsUtils.putString(LoginActivity.this, "birthday", birthday);
                PrefsUtils.putString(LoginActivity.this, "registerTime", registerTime);
                PrefsUtils.putString(LoginActivity.this, "userPic", userPic);
                PrefsUtils.putString(LoginActivity.this, "phone", phone);
                PrefsUtils.putString(LoginActivity.this, "type", type);
                PrefsUtils.putBoolean(LoginActivity.this, "islogin", true);

                // runOnUiThread makes the toast, dialog dismissal and finish happen on the main
                // thread, whichever thread the chat callback arrives on. finish comes only after
                // LOGIN_SUCCESS_ACTION has been posted.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
                        DialogUtils.dismissDialog(LoginActivity.this);
                        //发送登录成功事件
                        EventBus.getDefault().post(AppConstant.LOGIN_SUCCESS_ACTION);
                        finish();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {

                // The failure toast and dialog dismissal run on every chat failure, including the
                // ones followed by a retry below.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_LONG).show();
                        DialogUtils.dismissDialog(LoginActivity.this);
                    }
                });
                Log.d("main", "登录聊天服务器失败！" + error.toString());

                // Each failure retries the whole chat login with the same arguments. Failures 1, 2
                // and 3 retry; the 4th resets loginFailNum to 0 and reports the userId instead, so
                // one chain makes at most four tries.
                loginFailNum++;
                if (loginFailNum > 3) {
                    loginFailNum = 0;
                    requestEaseMobErr(userId);
                } else {
                    LogineasemobServer(info, userId, userPic, nickname, address, birthday, email, gender, groupId, groupName, haveMsg, token, phone, userDate, registerTime, userFen, userMoney,type);
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 将注册失败的上报
     *
     * @param userid
     */
    private void requestEaseMobErr(String userid) {

        // Reached only after four failed chat logins; it posts the userId to the
        // EASEMOB_REGISTER_ERR endpoint with an app key and a msg field.
        RequestParams params = new RequestParams(ConstantUrl.EASEMOB_REGISTER_ERR);
        params.addParameter("appkey", "YOUR_REPORT_APPKEY");
        params.addParameter("userid", userid);
        params.addParameter("msg", "1");


        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonroot = new JSONObject(result.trim());
                    String info = jsonroot.optString("info");
                    String code = jsonroot.optString("code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A failed report shows only a short network toast, and nothing is retried.
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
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
    public void onResume() {
        super.onResume();
        // StatService.onResume and onPause are paired with the activity's own lifecycle calls so
        // the statistics SDK sees each visit to this screen begin and end.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one fragment off the back stack. Only when the stack is empty does
        // back close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            //返回上一个fragment
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
