/*
 * Runs a third-party social login in four chained steps. ShareSDK fetches the user's profile on
 * the chosen platform, and its listener posts the result to a main-looper Handler. handleMessage
 * sends that profile to the backend through threePartLogin. On success, threeUserLogin signs in
 * with the returned nickname, and LogineasemobServer then logs into the Hyphenate chat server and
 * caches the profile in UserDao, UserInfoCacheSvc and preferences. setPlatform must be called
 * before login, which stores the context that every later step uses for toasts, dialogs and
 * storage.
 */
package cn.sharesdk.onekeyshare.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragmentDial.AbProgressDialogFragment;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.huanxinUtils.db.UserDao;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.LoginActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own Handler.Callback, so ShareSDK callbacks arriving on any thread are handled by
 * handleMessage on the main thread.
 */
public class LoginApi implements Handler.Callback {
    private OnLoginListener loginListener;
    private String platform;
    private Context context;
    private AbProgressDialogFragment dialog;
    /**
     * These what codes carry listener events to handleMessage; arg2 also holds the action, but
     * handleMessage reads only what and obj.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private Handler handler;
    String platformName;
    /**
     * Filled in by handleMessage from the platform database; usersex starts as an empty string and
     * the others start as null.
     */
    private String userName, userIcon, userId, userGender, usersex = "";
    /**
     * The same password is sent for every user on the backend login step.
     */
    private String psdword = "YOUR_THIRD_PARTY_PASSWORD";
    private String nickname;
    /**
     * Counts chat-server login failures. It is only ever incremented, so it accumulates across
     * every login attempt made through this instance.
     */
    private int loginFailNum = 0;
    /**
     * Used to reach the UI thread from chat callbacks and to close the screen after a successful
     * login.
     */
    private LoginActivity userLogin;

    public LoginApi(LoginActivity userLogin, String platformName) {
        this.userLogin = userLogin;
        this.platformName = platformName;
        // Binding to the main looper lets Toasts and dialog dismissal in handleMessage work even
        // though SDK callbacks come from other threads.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener l) {
        this.loginListener = l;
    }

    /**
     * The dialog and context are stored before the null checks, so they are kept even when the
     * method returns early without doing anything.
     */
    public void login(Context context, AbProgressDialogFragment dialog) {
        this.dialog = dialog;
        this.context = context;
        if (platform == null) {
            return;
        }
        // The SDK must be initialised with the context before getPlatform can look up the platform
        // by name.
        ShareSDK.initSDK(context);
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat == null) {
            return;
        }

        // If an authorization already exists, the account is removed and the method ends without
        // requesting user info, so no message reaches handleMessage on this call. A later call
        // takes the else branch once isAuthValid reports false.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        } else {
            plat.SSOSetting(false);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onCancel(Platform palform, int action) {
                    // Each callback forwards only ACTION_USER_INFOR events, the action started by
                    // showUser below; events for other actions are dropped.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = palform;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(Platform palform, int action, Throwable t) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        // Unlike cancel and complete, which put the Platform in obj, this path
                        // puts the Throwable there, and handleMessage casts it to match.
                        msg.obj = t;
                        handler.sendMessage(msg);
                    }
                    // The stack trace is printed for any action, not only for user-info errors.
                    t.printStackTrace();
                }

                @Override
                public void onComplete(final Platform plat, final int action, final HashMap<String, Object> res) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        msg.obj = plat;
                        handler.sendMessage(msg);
                    }
                }

            });

            // Asks the platform for the current user's profile; the outcome comes back through the
            // listener set above.
            plat.showUser(null);
        }


    }


    /**
     * Sends the platform profile to the backend, with openId set to the platform user id and type
     * set to the platform name. On success, the nickname the server returns replaces the field and
     * is used for threeUserLogin.
     */
    private void threePartLogin(String nickname, String userPic, String openId, String gender, String type) {
        String url = ConstantUrl.baseuri + ConstantUrl.method_GetThreePart;
        RequestParams params = new RequestParams(url);
        params.addParameter("appkey", "YOUR_THREE_PART_APP_KEY");
        params.addParameter("openid", openId);
        params.addParameter("nickname", nickname);
        params.addParameter("userpic", userPic);
        params.addParameter("gender", gender);
        params.addParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                try {
                    // The body is trimmed before parsing, so surrounding whitespace in the
                    // response does not break JSONObject.
                    JSONObject js = new JSONObject(s.trim());
                    String code = js.getString("code");
                    if (code.equals("success")) {
                        JSONObject object = js.getJSONObject("result");
                        LoginApi.this.nickname = object.getString("nickname");
                        // The results are discarded, but each getString throws JSONException if
                        // its key is missing. The exception is caught below and printed, and
                        // threeUserLogin is never reached.
                        object.getString("userpic");
                        object.getString("userid");
                        object.getString("openid");
                        object.getString("gender");
                        object.getString("type");
                        threeUserLogin(LoginApi.this.nickname, psdword);
                    } else {
                        // Any code other than "success" shows the server's info text; optString
                        // yields an empty string if that key is absent.
                        ToastUtils2.showToast(context, js.optString("info"));
                        DialogUtils.dismissDialog(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Covers both network failures and HTTP error responses from the backend.
                ToastUtils2.showToast(context, "登录失败,请检查网络连接！");
                DialogUtils.dismissDialog(context);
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
     * 第三方登录
     *
     * @param nickname nickname
     * @param psdword  psdword
     */
    private void threeUserLogin(String nickname, String psdword) {
        // Signs in to the backend with the nickname and the shared password.
        String url = ConstantUrl.baseuri + ConstantUrl.method_GetThreePartLogin;
        RequestParams params = new RequestParams(url);
        params.addParameter("appkey", "YOUR_THREE_PART_LOGIN_APP_KEY");
        params.addParameter("nickname", nickname);
        params.addParameter("password", psdword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("TAG", "登录");
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.getString("code");
                    // info is read before the code branch because on success it becomes the toast
                    // text shown after the chat login.
                    String info = json.getString("info");
                    // A code other than "success" or "error" falls through both branches, and no
                    // toast or dismissal happens.
                    if (code.equals("success")) {
                        // Every key below is required. One missing key throws JSONException, and
                        // the chain stops at the catch without logging into the chat server.
                        JSONObject usermsg = json.getJSONObject("result");

                        String address = usermsg.getString("address");
                        String birthday = usermsg.getString("birthday");
                        String email = usermsg.getString("email");

                        String gender = usermsg.getString("gender");
                        String groupId = usermsg.getString("groupId");
                        String groupName = usermsg.getString("groupName");

                        String haveMsg = usermsg.getString("haveMsg");
                        String token = usermsg.getString("token");

                        String nickname = usermsg.getString("nickname");
                        String phone = usermsg.getString("phone");
                        String userDate = usermsg.getString("userDate");

                        String registerTime = usermsg.getString("registerTime");
                        String userFen = usermsg.getString("userFen");
                        String userId = usermsg.getString("userId");

                        String userMoney = usermsg.getString("userMoney");
                        String userPic = usermsg.getString("userPic");
                        String type = usermsg.getString("type");
                        //环信账户登录
                        LogineasemobServer(info, userId, userPic, nickname, address, birthday, email, gender, groupId, groupName,
                                haveMsg, token, phone, userDate, registerTime, userFen, userMoney, type);

                    } else if (code.equals("error")) {
                        String info_error = json.getString("info");
                        ToastUtils2.showToast(context, info_error);
                        DialogUtils.dismissDialog(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils2.showToast(context, "登录失败,请检查网络连接！");
                DialogUtils.dismissDialog(context);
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
     * EaseMob登录
     */
    private void LogineasemobServer(final String info, final String userId, final String userPic, final String nickname, final String address, final String birthday, final String email, final String gender, final String groupId, final String groupName, final String haveMsg, final String token, final String phone, final String userDate, final String registerTime, final String userFen, final String userMoney, final String type) {
        // All users log in to the chat server with their backend userId and one constant password.
        // UI work in these callbacks is wrapped in runOnUiThread.
        EMClient.getInstance().login(userId, AppConstant.CHECK_KEY_6, new EMCallBack() {
            @Override
            public void onSuccess() {
                //加载群组
                EMClient.getInstance().groupManager().loadAllGroups();
                //加载所有会话
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("main", "登录聊天服务器成功！");
                // The user's own avatar and nickname are stored locally as a contact and in the
                // info cache, so chat views can show them for this userId.
                UserDao userDao = new UserDao(context);
                EaseUser easeUserInfo = new EaseUser(userId);
                easeUserInfo.setAvatar(userPic);
                easeUserInfo.setNick(nickname);
                userDao.saveContact(easeUserInfo);
                EaseCommonUtils.setUserInitialLetter(easeUserInfo);
                UserInfoCacheSvc.createOrUpdate(userId, nickname, userPic);
                // Each profile field is written to preferences under its own key, and islogin is
                // set to true to mark the session as signed in.
                PrefsUtils.putString(context, "userId", userId);
                PrefsUtils.putString(context, "groupId", groupId);
                PrefsUtils.putString(context, "email", email);
                PrefsUtils.putString(context, "userFen", userFen);
                PrefsUtils.putString(context, "userMoney", userMoney);
                PrefsUtils.putString(context, "userDate", userDate);
                PrefsUtils.putString(context, "groupName", groupName);
                PrefsUtils.putString(context, "gender", gender);
                PrefsUtils.putString(context, "haveMsg", haveMsg);
                PrefsUtils.putString(context, "token", token);
                PrefsUtils.putString(context, "nickname", nickname);
                PrefsUtils.putString(context, "address", address);
                PrefsUtils.putString(context, "birthday", birthday);
                PrefsUtils.putString(context, "registerTime", registerTime);
                PrefsUtils.putString(context, "userPic", userPic);
                PrefsUtils.putString(context, "phone", phone);
                PrefsUtils.putBoolean(context, "islogin", true);
                PrefsUtils.putString(context, "type", type);
                // Shows the backend's info text, closes the dialog and the login screen, then
                // posts LOGIN_SUCCESS_ACTION so EventBus subscribers can refresh.
                userLogin.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showToast(context, info);
                        DialogUtils.dismissDialog(context);
                        userLogin.finish();
                        EventBus.getDefault().post(AppConstant.LOGIN_SUCCESS_ACTION);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {
                // The failure toast and dismissal run on every failed attempt, including attempts
                // that are then retried.
                userLogin.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "登录失败！", Toast.LENGTH_LONG).show();
                        DialogUtils.dismissDialog(context);
                    }
                });
                Log.d("main", "登录聊天服务器失败！" + error.toString());
                // With the counter starting at 0, failures 1 to 3 retry at once with the same
                // arguments, and failure 4 calls requestEaseMobErr instead, giving at most four
                // attempts. Since the counter is never reset, a later login through the same
                // instance retries fewer times.
                loginFailNum++;
                if (loginFailNum > 3) {
                    requestEaseMobErr(userId);
                } else {
                    LogineasemobServer(info, userId, userPic, nickname, address, birthday, email, gender, groupId, groupName,
                            haveMsg, token, phone, userDate, registerTime, userFen, userMoney, type);
                }

            }
        });
    }

    /**
     * Reports a failed chat-server login for userId to the backend with msg "1". The response is
     * parsed, but its values are read and dropped.
     */
    private void requestEaseMobErr(String userId) {
        String url = ConstantUrl.EASEMOB_REGISTER_ERR;
        RequestParams params = new RequestParams(url);
        params.addParameter("appkey", "YOUR_EASEMOB_ERR_APP_KEY");
        params.addParameter("userid", userId);
        params.addParameter("msg", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.trim());
                    jsonObject.optString("info");
                    jsonObject.optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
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
    public boolean handleMessage(Message msg) {
        String text;
        switch (msg.what) {
            case MSG_AUTH_COMPLETE:
                Platform plat = (Platform) msg.obj;
                // After showUser completes, the platform's database holds the fetched profile,
                // which is read here.
                userName = plat.getDb().getUserName();
                userIcon = plat.getDb().getUserIcon();
                userId = plat.getDb().getUserId();
                userGender = plat.getDb().getUserGender();

                // Only an exact "m" gives the first label. Any other value, such as "f", an empty
                // string or null, gives the second.
                if ("m".equals(userGender)) {
                    usersex = "男";
                } else {
                    usersex = "女";
                }
                // platformName, given in the constructor, becomes the backend's type parameter.
                threePartLogin(userName, userIcon, userId, usersex, platformName);

                break;
            case MSG_AUTH_ERROR:
                DialogUtils.dismissDialog(context);
                Throwable t = (Throwable) msg.obj;
                // The built text is only logged; the user sees a fixed failure toast instead.
                text = "caught error: " + t.getMessage();
                Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
                Log.i("TAG", text);
                break;
            case MSG_AUTH_CANCEL:
                DialogUtils.dismissDialog(context);
                Toast.makeText(context, "取消登录", Toast.LENGTH_SHORT).show();
                break;

        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }
}
