/*
 * Checks the "my" tab of MainActivity when logged out and when logged in from a stored session.
 * When logged out, the tab offers log-in, and its entries lead to LoginActivity. When logged in,
 * the test fakes a restart and expects the tab to show the stored nickname and each entry to open
 * its screen. Logging out in SettingActivity must clear the prefs and the chat session, also after
 * another restart. myTab must be called after any state is stored, since it builds the activity.
 */
package com.brarovan.dxsp.start;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.CollectionActivity;
import com.brarovan.dxsp.view.DownLoadingActivity;
import com.brarovan.dxsp.view.HistoryActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.MyAccountActivity;
import com.brarovan.dxsp.view.OrderMangerActivity;
import com.brarovan.dxsp.view.PopularizePlanActivity;
import com.brarovan.dxsp.view.SettingActivity;
import com.brarovan.dxsp.view.SystemNoticeActivity;
import com.brarovan.dxsp.view.UserInfoActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A tap within 500 ms of the last test's tap on the same tab counts as a double tap and is ignored.
        ServerRule.waitFor(() -> main.findViewById(R.id.layout_bottom3).performClick() && main.findViewById(R.id.Fragment4).isShown());
        // Activities started while opening the tab are dropped, so opened() only sees the start
        // caused by its own click.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * Returns the class name of the activity started by the click, or null if none was started, so
     * assertEquals fails cleanly.
     */
    private static String opened(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The app as started again: what the process held in memory is gone, what it stored stays. */
    private void restart() throws ReflectiveOperationException {
        // Reflection reaches the private field "currentUser". If the field is not there, a
        // ReflectiveOperationException is thrown.
        Field chatUser = EMClient.class.getDeclaredField("currentUser");
        chatUser.setAccessible(true);
        chatUser.set(EMClient.getInstance(), null);
        app.onCreate();
    }

    @Test
    public void loggedOutTheTabOffersLogIn() {
        MainActivity main = myTab();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.user_unlogin).getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.user_layout));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.user_my_account));
    }

    @Test
    public void aStoredSessionShowsTheUserOpensItsEntriesAndLogOutClearsIt() throws ReflectiveOperationException {
        // commit() writes the prefs before the tab is built.
        PrefsUtils.getPrefs(app).edit().putBoolean("islogin", true).putString("userId", "1")
                .putString("token", "tok1").putString("nickname", "小明").commit();
        // The chat log-in happens before the restart, so only state that EMClient kept beyond its
        // in-memory user can bring it back.
        EMClient.getInstance().login("1", "tok1", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        restart();
        MainActivity main = myTab();
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(main.findViewById(R.id.system_notice_msg).isShown());
        assertEquals(SystemNoticeActivity.class.getName(), opened(main, R.id.system_notice_msg));
        assertEquals(SettingActivity.class.getName(), opened(main, R.id.user_layout_setting));
        assertEquals(CollectionActivity.class.getName(), opened(main, R.id.user_my_collection));
        assertEquals(HistoryActivity.class.getName(), opened(main, R.id.user_my_videohistory));
        assertEquals(DownLoadingActivity.class.getName(), opened(main, R.id.user_my_download));
        assertEquals(MyAccountActivity.class.getName(), opened(main, R.id.user_my_account));
        assertEquals(OrderMangerActivity.class.getName(), opened(main, R.id.user_my_account_order));
        assertEquals(PopularizePlanActivity.class.getName(), opened(main, R.id.user_my_comment_present));
        main.findViewById(R.id.user_layout).performClick();
        // The user-info activity may start later than the click, so the test waits before taking
        // it.
        ServerRule.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_logout).performClick();
        ServerRule.waitFor(setting::isFinishing);
        // The default value is false, so this assertion passes whether the key was removed or set
        // to false.
        assertFalse(PrefsUtils.getPrefs(app).getBoolean("islogin", false));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        // The tab in the still-open MainActivity must switch back to the logged-out view.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.user_unlogin).getVisibility());
        restart();
        // After a second restart, the chat session must not come back.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }
}
