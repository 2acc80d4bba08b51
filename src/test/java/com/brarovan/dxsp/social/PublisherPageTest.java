/*
 * Exercises the publisher page, UserDetailsMessageActivity opened for user "2", in three
 * situations: logged in, logged out, and logged in with a stale token. When logged in, the header
 * and the first page of five videos load, loading more adds a second page, and follow toggles a
 * subscription row in Store. Chat then opens ChatActivity once EMClient has a user. When logged
 * out, chat and follow both send the user to LoginActivity. With the stale token, follow shows a
 * notice dialog and logs out, and no subscription row is created.
 */
package com.brarovan.dxsp.social;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.ServerRule;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.LoginActivity;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static com.brarovan.dxsp.social.SocialTests.follows;
import static com.brarovan.dxsp.social.SocialTests.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublisherPageTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Header and five videos per page; follow and unfollow; chat opens the chat with the publisher. */
    @Test
    public void headerPagesFollowAndChat() {
        loggedIn("1", "tok1", "小明");
        UserDetailsMessageActivity a = open();
        ListView list = a.findViewById(R.id.user_message_listview);
        // The first page holds exactly five videos.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("光影工作室", ((TextView) a.findViewById(R.id.user_message_name)).getText().toString());
        assertEquals("专注艺考短片", ((TextView) a.findViewById(R.id.user_saytext)).getText().toString());
        ((BGARefreshLayout) a.findViewById(R.id.user_message_loadmore)).beginLoadingMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> list.getAdapter().getCount() == 10);

        Button follow = a.findViewById(R.id.person_guanzhu);
        follow.performClick();
        // Each click toggles follow, and the button text and the Store row must both change with
        // it.
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals(1, follows("2", "1").size());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals("+关注"));
        assertEquals(0, follows("2", "1").size());

        EMCallBack none = new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        };
        // Chat is entered only with a chat user logged in, so user "1" is logged into EMClient
        // before the chat button is pressed.
        EMClient.getInstance().logout(true, none);
        EMClient.getInstance().login("1", "pwd", none);
        a.findViewById(R.id.person_chat).performClick();
        // The chat activity may be started later than the click, so the test peeks until an intent
        // is there and only then takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userId"));
        // The nickname extra is "艺考老师" while the header shows "光影工作室", so the extra is not taken
        // from the header text.
        assertEquals("艺考老师", chat.getStringExtra("nickname"));
    }

    /** Logged out, chat (and follow) ask for the log-in first. */
    @Test
    public void chatAsksForLoginWhenLoggedOut() {
        // No log-in is stored in this test, so both buttons must lead to LoginActivity instead of
        // acting.
        UserDetailsMessageActivity a = open();
        a.findViewById(R.id.person_chat).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.person_guanzhu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A token that is no longer valid (logged in elsewhere): follow shows the notice and logs out. */
    @Test
    public void followWithStaleTokenLogsOut() {
        // The test expects the server to reject the token "stale" when follow is pressed.
        loggedIn("1", "stale", "小明");
        UserDetailsMessageActivity a = open();
        a.findViewById(R.id.person_guanzhu).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在别处登录,请重新登录！", ((TextView) dialog.findViewById(R.id.choice_one_describe)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // The default value is true, so this assertion passes only if "islogin" was actually
        // stored as false.
        assertFalse(PrefsUtils.getPrefs(a).getBoolean("islogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The rejected follow must leave no subscription row behind.
        assertEquals(0, follows("2", "1").size());
    }

    /**
     * Builds the page for publisher "2" and runs it through setup, so the test's clicks act on a
     * resumed activity.
     */
    private static UserDetailsMessageActivity open() {
        Intent intent = new Intent().putExtra("userid", "2");
        return Robolectric.buildActivity(UserDetailsMessageActivity.class, intent).setup().get();
    }
}
