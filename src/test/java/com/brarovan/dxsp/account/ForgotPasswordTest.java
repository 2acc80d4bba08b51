/*
 * Tests the forgotten-password flow end to end against the stub server: request an SMS code, enter
 * it, move to the reset screen, set a new password, then log in with it. The second test checks
 * that an unregistered phone is refused, and that a wrong code leaves the stored password as
 * seeded. Server state is read directly from the Store tables under Store.LOCK, and each test
 * starts from the seed data the rule restores.
 */
package com.brarovan.dxsp.account;

import android.content.Intent;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.ForgetPwdActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.ReSetPasswordActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    @Rule
    public ServerRule server = new ServerRule();

    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Holds Store.LOCK while reading the users table, as ServerRule.smsCode does.
     */
    private static Object passwordOf(String phone) {
        synchronized (Store.LOCK) {
            return Store.find(Store.table("account", "users"), "phone", phone).get("password");
        }
    }

    @Test
    public void phoneCheckCodeResetThenLoginWithNewPassword() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        fill(forget, R.id.foget_ed_phonenum, "17800000003");
        forget.findViewById(R.id.foget_btn_getyanzhengma).performClick();
        // The code exists only after the server has handled the request, so the test waits for it
        // to appear in the codes table instead of reading it at once.
        ServerRule.waitFor(() -> ServerRule.smsCode("17800000003", "findPassword") != null);
        fill(forget, R.id.foget_ed_yanzhengma, ServerRule.smsCode("17800000003", "findPassword"));
        // Submitting starts the reset screen and finishes this one without a server round trip, so
        // the next intent is read with no wait.
        forget.findViewById(R.id.find_userpassword_submit).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ReSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(forget.isFinishing());

        // Built from the started intent, so any extras the forget screen passed reach the reset
        // screen.
        ReSetPasswordActivity reset = Robolectric.buildActivity(ReSetPasswordActivity.class, next).setup().get();
        fill(reset, R.id.find_new_submit_phone, "17800000003");
        fill(reset, R.id.find_new_password, "brandnew7");
        fill(reset, R.id.find_new_submit_password, "brandnew7");
        reset.findViewById(R.id.find_password_submit).performClick();
        // The reset screen finishes only after the server's answer arrives.
        ServerRule.waitFor(() -> reset.isFinishing());
        assertEquals("修改成功,请用新密码登录", ShadowToast.getTextOfLatestToast());

        // Logs the chat client out first so that the login below starts with no chat session; the
        // callbacks are ignored.
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fill(login, R.id.login_ed_phonenum, "17800000003");
        fill(login, R.id.login_ed_password, "brandnew7");
        login.findViewById(R.id.user_login).performClick();
        ServerRule.waitFor(() -> login.isFinishing());
        // User id 3 is the seeded account with this phone, so a stored id of 3 shows that the new
        // password was accepted.
        assertEquals("3", PrefsUtils.getPrefs(login).getString("userId", null));
    }

    @Test
    public void unknownPhoneOrWrongCodeResetsNoPassword() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        fill(forget, R.id.foget_ed_phonenum, "13899999999");
        forget.findViewById(R.id.foget_btn_getyanzhengma).performClick();
        // 13899999999 is not among the seeded users, so the server refuses to send a code.
        ServerRule.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        fill(forget, R.id.foget_ed_phonenum, "17800000003");
        forget.findViewById(R.id.foget_btn_getyanzhengma).performClick();
        ServerRule.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // No forgetkey is in the preferences after the code is sent, so checking the code is left
        // to the server.
        assertNull(PrefsUtils.getPrefs(forget).getString("forgetkey", null));
        fill(forget, R.id.foget_ed_yanzhengma, "000");
        forget.findViewById(R.id.find_userpassword_submit).performClick();
        // The wrong code still lets the app open the reset screen; the refusal comes from the
        // server when the reset is submitted.
        ReSetPasswordActivity reset = Robolectric.buildActivity(ReSetPasswordActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        fill(reset, R.id.find_new_submit_phone, "17800000003");
        fill(reset, R.id.find_new_password, "brandnew7");
        fill(reset, R.id.find_new_submit_password, "brandnew7");
        reset.findViewById(R.id.find_password_submit).performClick();
        ServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // pass333 is the seeded password, left unchanged.
        assertEquals("pass333", passwordOf("17800000003"));
    }
}
