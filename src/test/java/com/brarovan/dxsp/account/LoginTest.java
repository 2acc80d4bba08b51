/*
 * Tests the login screen and the WeChat entry handler against the stub server. Before each test
 * the chat client is logged out and a fresh login screen is built, so every test starts signed
 * out. A correct phone and password store the session in the preferences and log the chat client
 * in under the same user id. Empty fields are caught on the device, while a wrong password is
 * refused by the server. The third-party button and the WeChat callbacks are checked for what they
 * show and what they start.
 */
package com.brarovan.dxsp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.wxapi.WXEntryActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public ServerRule server = new ServerRule();

    private LoginActivity activity;

    @Before
    public void setUp() {
        // Logging out first stops a chat session from an earlier test from counting as this test's
        // login.
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types both fields and taps login; checks on empty fields answer at once, and any other
     * outcome comes only after the server replies.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_ed_phonenum)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_ed_password)).setText(password);
        activity.findViewById(R.id.user_login).performClick();
    }

    @Test
    public void phoneAndPasswordLogInStoreSessionAndChatLogin() {
        // Seeded user 1's phone and password.
        login("13800000001", "123456");
        ServerRule.waitFor(() -> activity.isFinishing());

        SharedPreferences prefs = PrefsUtils.getPrefs(activity);
        assertTrue(prefs.getBoolean("islogin", false));
        assertEquals("1", prefs.getString("userId", null));
        // The token and nickname come from the server's seeded user: tok1 and 小明.
        assertEquals("tok1", prefs.getString("token", null));
        assertEquals("小明", prefs.getString("nickname", null));
        // The chat client is signed in with the app's user id as its user name.
        assertEquals("1", EMClient.getInstance().getCurrentUser());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAndWrongPasswordGetTheMessage() {
        // These two messages are asserted without waiting, so they are shown before any request is
        // made.
        login("", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login("13800000001", "wrong99");
        ServerRule.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open and sets no islogin flag.
        assertFalse(activity.isFinishing());
        assertFalse(PrefsUtils.getPrefs(activity).getBoolean("islogin", false));
    }

    @Test
    public void thirdPartyLoginEndsWithTheSignInAnswer() {
        activity.findViewById(R.id.wechat_login).performClick();
        // Under the stub server, the third-party sign-in ends with the failure message and no
        // session.
        ServerRule.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(PrefsUtils.getPrefs(activity).getBoolean("islogin", false));
    }

    @Test
    public void weChatHandlerRelaunchesAppAndShowsExtInfo() {
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An empty message from WeChat makes the handler start an activity in this app's package.
        wx.onGetMessageFromWXReq(new WXMediaMessage());
        Intent launched = shadowOf(wx).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(wx.getPackageName(), launched.getComponent().getPackageName());

        WXAppExtendObject ext = new WXAppExtendObject();
        ext.extInfo = "hello";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = ext;
        // The extInfo of an app-extend object is shown as a toast.
        wx.onShowMessageFromWXReq(msg);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
