/*
 * Shows the amount of a completed withdrawal and lets the user open a chat from the service entry.
 * A tap on that entry first checks the saved "islogin" flag and the chat client's own login state.
 * It then posts the saved user id and token to the server. If the server confirms the session, the
 * code fetches the chat partner's profile, stores it locally and opens ChatActivity. Otherwise it
 * shows a dialog that clears the login flag and sends the user to log in. initViews sets the
 * preferences handle that the click handler reads, so it must run before any click.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.brarovan.dxsp.utils.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithdrawSuccessActivity extends BaseMvcActivity {

    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.withdraw_money_total)
    TextView withdraw_money_total;
    @BindView(R.id.withdraw_money_service)
    TextView withdraw_money_service;
    private SharedPreferences mSharedPreference;
    private boolean isLogin;

    @Override
    protected void initViews() {
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());
        Intent mIntent = getIntent();
        String money_total = mIntent.getStringExtra("money_total");
        // The amount comes in as a string extra. For example, "120.00" is shown as "¥ 120.00"; an
        // empty string keeps the layout's default text.
        if (!money_total.equals("")) {
            withdraw_money_total.setText("¥ " + money_total);
        }
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is hidden and a custom back arrow is shown as the up indicator. Its click
            // is handled by the navigation listener below rather than by parent-activity
            // navigation.
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        //设置样式及监听事件
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this screen is closed, which returns the user to whatever screen started
                // it.
                finish();
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_withdraw_success_msg;
    }

    /**
     * The generated binding class attaches this handler to the withdraw_money_service view through
     * a debouncing listener.
     */
    @OnClick({R.id.withdraw_money_service})
    public void submitItemClick(View v) {
        // The flag is read again on every tap, so once the exit dialog clears "islogin", the next
        // tap goes straight to login.
        isLogin = mSharedPreference.getBoolean("islogin", false);
        if (isLogin && HXHelper.getInstance().isLoggedIn()) {
            String userId = mSharedPreference.getString("userId", "");
            String token = mSharedPreference.getString("token", "");
            // The chat target is always the fixed MODULE_ID. It is passed through so the later
            // step can stop the user from chatting with themselves.
            String tochatuserid = AppConstant.MODULE_ID;
            isLogin(userId,token,tochatuserid);
        } else {
            // If either login check fails, the user is sent to LoginActivity. This screen stays on
            // the back stack underneath.
            Intent intent = new Intent();
            intent.setClass(WithdrawSuccessActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Verifies the saved token with the server before any chat starts. Only a "code" of "success"
     * moves on to fetching the partner's profile. Any other code is treated as a session ended
     * elsewhere and shows the exit dialog.
     */
    private void isLogin(final String userId, String token, final String tochatuserid) {
        RequestParams entity = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_checklogin);
        entity.addParameter("appkey", "YOUR_LOGIN_APPKEY");
        entity.addParameter("token", token);
        entity.addParameter("userid", userId);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("TAG", "是否登录：" + resultData.trim());
                try {
                    JSONObject jsonObject = new JSONObject(resultData.trim());
                    String code = jsonObject.getString("code");
                    // getString throws when "info" is missing. A reply without it therefore ends
                    // in the catch block, with no dialog and no chat.
                    String info = jsonObject.getString("info");
                    if (code.equals("success")) {
                        JSONObject jArray = jsonObject.getJSONObject("result");
                        String userId_1 = jArray.getString("userId");
                        // An empty "userId" in the result stops the flow silently, without any
                        // message to the user.
                        if (!userId_1.equals("")) {
                            getToChatUserMsg(userId_1, tochatuserid);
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
                // The same toast appears for every transport failure. Nothing is retried.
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
     * "result" is the current user's id as confirmed by the server, and "tochatuserid" is the
     * target. On a "code" of "1" or "success", the partner is saved as a contact and the chat
     * opens. Missing fields read as "" because optString is used.
     */
    private void getToChatUserMsg(final String result, final String tochatuserid) {
        RequestParams entity = new RequestParams(ConstantUrl.baseuri + ConstantUrl.EASEMOB_GET_TOCHAT_MSG);
        entity.addParameter("appkey", "YOUR_CHAT_APPKEY");
        entity.addParameter("userid", tochatuserid);
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.i("TAG", "==========>>获取要聊天人信息返回：" + resultData.toString());
                try {
                    JSONObject object = new JSONObject(resultData.trim());
                    String usercode = object.optString("code");
                    if (usercode.equals("1") || usercode.equals("success")) {
                        String usernick = object.optString("nickname");
                        // The id passed to ChatActivity comes from the response's "userid", not
                        // from the requested tochatuserid.
                        String userId = object.optString("userid");
                        String userpic = object.optString("userpic");
                        Intent intent = new Intent();
                        if (!result.equals(tochatuserid)) {
                            intent.putExtra("nickname", usernick);
                            intent.putExtra("userId", userId);
                            UserDao dao = new UserDao(getApplicationContext());
                            EaseUser user = new EaseUser(userId);
                            user.setAvatar(userpic);
                            user.setNick(usernick);
                            // The contact is stored in the local database and the cache before the
                            // chat opens, so the chat screen can show the partner's nickname and
                            // avatar.
                            dao.saveContact(user);//保存信息
                            EaseCommonUtils.setUserInitialLetter(user);//获取首字母
                            //更新缓存数据
                            UserInfoCacheSvc.createOrUpdate(userId, usernick, userpic);
                            intent.setClass(WithdrawSuccessActivity.this, ChatActivity.class);
                            startActivity(intent);
                        } else {
                            // Reached when the confirmed own id equals the target id, for example
                            // when the logged-in account is the MODULE_ID account itself.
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

    /**
     * Consumes the Back key whenever its repeat count is 0, which covers both the press and the
     * release of a single tap. This keeps the dialog from being dismissed with Back. All other
     * keys pass through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * The dialog can only be closed through its confirm button, because outside touches and Back
     * are both blocked.
     */
    private void showExitDialogue() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        // The custom layout is set after show(), so the AlertDialog's own content setup has
        // already run and does not replace it.
        window.setContentView(R.layout.dialog_jinzhu_button);
        //为确认按钮添加事件,跳转到登录页重新登录
        TextView choiceOneDescribe = (TextView) window.findViewById(R.id.choice_one_describe);
        // The confirm view in dialog_jinzhu_button must be a Button, or this cast throws.
        TextView confirm = (Button) window.findViewById(R.id.confirm);
        choiceOneDescribe.setText("您的账号在别处登录,请重新登录！");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clearing the flag makes submitItemClick go to login on the next tap, even if the
                // login screen is left without signing in.
                PrefsUtils.putBoolean(WithdrawSuccessActivity.this, "islogin", false);
                Intent intent = new Intent();
                intent.setClass(WithdrawSuccessActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
