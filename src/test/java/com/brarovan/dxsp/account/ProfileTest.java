/*
 * Tests the four profile edit screens against the stub server, each started with the extras the
 * user-info screen puts on its intents, and checks that every change lands in the server's users
 * table. The nickname screen also keeps the new value in the preferences, and the gender screen
 * shows the saved choice when reopened. The password screen needs the right old password. The
 * phone screen binds a number only with the SMS code the server sent for it, after which the
 * user-info screen shows that number.
 */
package com.brarovan.dxsp.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.ImproveUserPhoneNumActivity;
import com.brarovan.dxsp.view.UserChangeNickNameActivity;
import com.brarovan.dxsp.view.UserChangePasswordActivity;
import com.brarovan.dxsp.view.UserChangeSexActivity;
import com.brarovan.dxsp.view.UserInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Seeded user 1 (token tok1) edits the profile, as the user-info screen starts these screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The extras that UserInfoActivity.onClick attaches, filled with seeded user 1's values;
     * username is not set.
     */
    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userid", "1").putExtra("token", "tok1")
                .putExtra("nickname", "小明").putExtra("userPic", "p.png");
    }

    /**
     * Reads one field of a user row from the server's table under Store.LOCK.
     */
    private static Object stored(String userId, String field) {
        synchronized (Store.LOCK) {
            return Store.find(Store.table("account", "users"), "id", userId).get(field);
        }
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void nicknameIsStoredAndShownAgain() {
        UserChangeNickNameActivity a = Robolectric.buildActivity(UserChangeNickNameActivity.class,
                intent(UserChangeNickNameActivity.class)).setup().get();
        // The field starts out holding the nickname from the intent.
        assertEquals("小明", ((EditText) a.findViewById(R.id.et_nickname)).getText().toString());
        fill(a, R.id.et_nickname, "大明");
        a.findViewById(R.id.submit).performClick();
        ServerRule.waitFor(() -> a.isFinishing());
        assertEquals("大明", stored("1", "nickname"));
        // The new nickname is also written to the preferences, where UserInfoActivity reads it on
        // resume.
        assertEquals("大明", PrefsUtils.getPrefs(a).getString("nickname", null));
    }

    @Test
    public void genderIsStoredAndShownAgain() {
        // Seeds the cached gender as male, so choosing female below is a real change.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "gender", "男");
        UserChangeSexActivity a = Robolectric.buildActivity(UserChangeSexActivity.class,
                intent(UserChangeSexActivity.class)).setup().get();
        a.findViewById(R.id.rl_sex_female).performClick();
        // Choosing a row only marks it; this second tap sends the change.
        a.findViewById(R.id.xiugai_sex).performClick();
        ServerRule.waitFor(() -> a.isFinishing());
        assertEquals("女", stored("1", "gender"));

        // A fresh screen marks the female row with the xiugai_sex drawable, so the saved choice is
        // shown again.
        UserChangeSexActivity again = Robolectric.buildActivity(UserChangeSexActivity.class,
                intent(UserChangeSexActivity.class)).setup().get();
        ImageView female = again.findViewById(R.id.iv_sex_female);
        assertEquals(R.drawable.xiugai_sex, shadowOf(female.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        UserChangePasswordActivity a = Robolectric.buildActivity(UserChangePasswordActivity.class,
                intent(UserChangePasswordActivity.class)).setup().get();
        fill(a, R.id.et_old_password, "999999");
        fill(a, R.id.et_new_password, "newpass1");
        fill(a, R.id.et_new2_password, "newpass1");
        a.findViewById(R.id.submit).performClick();
        // 999999 is not user 1's password, so the server refuses and the screen stays open.
        ServerRule.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // 123456 is the seeded password; only the old-password field changes before the form is
        // submitted again.
        fill(a, R.id.et_old_password, "123456");
        a.findViewById(R.id.submit).performClick();
        ServerRule.waitFor(() -> a.isFinishing());
        // The server now stores the new password exactly as given.
        assertEquals("newpass1", stored("1", "password"));
    }

    @Test
    public void phoneNumberIsAddedWithSmsCode() {
        // User 4 is seeded with an empty phone; the screen reads the user id from the preferences,
        // not from an intent.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "4");
        ImproveUserPhoneNumActivity a = Robolectric.buildActivity(ImproveUserPhoneNumActivity.class).setup().get();
        fill(a, R.id.user_phone_num, "13911112222");
        a.findViewById(R.id.user_get_auto_code).performClick();
        // The code is requested with the purpose register, so the test waits for the server to
        // store it before typing it in.
        ServerRule.waitFor(() -> ServerRule.smsCode("13911112222", "register") != null);
        fill(a, R.id.user_phone_auto_code, ServerRule.smsCode("13911112222", "register"));
        a.findViewById(R.id.user_confirm_btn).performClick();
        ServerRule.waitFor(() -> a.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13911112222", stored("4", "phone"));

        // With token tok4 the user-info screen's check-login call succeeds for user 4, so its
        // phone row is refilled from the server's answer.
        PrefsUtils.putString(a, "token", "tok4");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView phone = profile.findViewById(R.id.user_info_phone);
        ServerRule.waitFor(() -> "手机号：13911112222".equals(phone.getText().toString()));
    }

    @Test
    public void wrongSmsCodeIsRefusedByTheServerAndBindsNoPhone() {
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "userId", "4");
        ImproveUserPhoneNumActivity a = Robolectric.buildActivity(ImproveUserPhoneNumActivity.class).setup().get();
        fill(a, R.id.user_phone_num, "13911112222");
        a.findViewById(R.id.user_get_auto_code).performClick();
        ServerRule.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // No key is cached in the preferences after the code is sent, so only the server can judge
        // the code.
        assertNull(PrefsUtils.getPrefs(a).getString("key", null));
        fill(a, R.id.user_phone_auto_code, "000");
        a.findViewById(R.id.user_confirm_btn).performClick();
        ServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The phone stays as seeded, which is empty.
        assertEquals("", stored("4", "phone"));
    }
}
