/*
 * Drives the registration screen under Robolectric against the stub server behind ServerRule,
 * covering the disclaimer link, the SMS code request, the resend countdown and the final submit.
 * One test registers a phone using the code the stub recorded, then checks the stored password.
 * The other shows two refusals: a wrong code stores no user, and a code request for a phone
 * already in the store is refused. Each test gets a fresh activity from setUp and reads server
 * state through Store while holding Store.LOCK.
 */
package com.brarovan.dxsp.account;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.RegisterActivity;
import com.brarovan.dxsp.view.UserDisclaimerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public ServerRule server = new ServerRule();

    private RegisterActivity activity;
    private Button codeButton;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code button is kept in a field because the test checks its enabled state and label
        // all through the countdown.
        codeButton = activity.findViewById(R.id.register_getyanzhengma);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Map<String, Object> userWithPhone(String phone) {
        // The lookup holds Store.LOCK while it searches. The failure test relies on it returning
        // null when no user has that phone.
        synchronized (Store.LOCK) {
            return Store.find(Store.table("account", "users"), "phone", phone);
        }
    }

    @Test
    public void registersWithPhoneSmsCodeAndPassword() {
        activity.findViewById(R.id.register_disclaimer).performClick();
        Intent toDisclaimer = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDisclaimerActivity.class.getName(), toDisclaimer.getComponent().getClassName());
        UserDisclaimerActivity disclaimer = Robolectric.buildActivity(UserDisclaimerActivity.class, toDisclaimer).setup().get();
        assertTrue(ServerRule.texts(disclaimer.getWindow().getDecorView()).contains(disclaimer.getString(R.string.user_disclaimer)));

        fill(R.id.ed_phonenum, "19912345678");
        fill(R.id.ed_password, "secret1");
        codeButton.performClick();
        // The code is sent asynchronously. The test therefore waits until the stub holds a code
        // for this phone with the register purpose before it checks the button.
        ServerRule.waitFor(() -> ServerRule.smsCode("19912345678", "register") != null);
        assertFalse(codeButton.isEnabled());
        assertEquals("获取验证码(60秒)", codeButton.getText().toString());
        // idleFor advances the main looper clock. The label starts at 60 seconds, and 30 elapsed
        // leave 30. Another 31 make 61 in total, past the end, so the button is enabled again with
        // the resend label.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码(30秒)", codeButton.getText().toString());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(codeButton.isEnabled());
        assertEquals("重新获取验证码", codeButton.getText().toString());

        // The typed code is read back from what the stub issued rather than hard-coded, so it
        // always matches.
        fill(R.id.ed_phone_yanzhengma, ServerRule.smsCode("19912345678", "register"));
        activity.findViewById(R.id.user_regists).performClick();
        // Success shows as the activity finishing, and only then is the stored password compared.
        ServerRule.waitFor(() -> activity.isFinishing());
        assertEquals("secret1", userWithPhone("19912345678").get("password"));
    }

    @Test
    public void wrongCodeOrTakenPhoneRegistersNothing() {
        fill(R.id.ed_phonenum, "13912345678");
        fill(R.id.ed_password, "secret1");
        codeButton.performClick();
        ServerRule.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Requesting a code leaves the preference "key" unset.
        assertNull(PrefsUtils.getPrefs(activity).getString("key", null));
        // A three-digit code the stub never issued, so the submit must fail and no user row may
        // appear.
        fill(R.id.ed_phone_yanzhengma, "000");
        activity.findViewById(R.id.user_regists).performClick();
        ServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(userWithPhone("13912345678"));

        // This number is expected to be a stub user already. The code request itself is refused
        // and the screen stays open.
        fill(R.id.ed_phonenum, "13800000001");
        codeButton.performClick();
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("已注册"));
        assertFalse(activity.isFinishing());
    }
}
