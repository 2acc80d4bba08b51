/*
 * Checks one-to-one chat through the EMClient singleton, switching the logged-in chat user between
 * "31" and "32" inside one test. User "31" sends a text, and user "32" then sees it in the
 * conversation list with an unread count. Opening that conversation shows the message under the
 * sender's nickname. The list is resumed afterwards and should no longer show the unread mark. No
 * ServerRule is used here; nicknames come from UserInfoCacheSvc.
 */
package com.brarovan.dxsp.social;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.huanxinUtils.UserInfoCacheSvc;
import com.brarovan.dxsp.view.ChatActivity;
import com.brarovan.dxsp.view.ConversationListActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.brarovan.dxsp.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The callback ignores success, error and progress, so the login and logout calls below never
     * check their results.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String error) { }
        public void onProgress(int progress, String status) { }
    };

    /** A sent text shows in the chat and, unread, in the other user's conversation list. */
    @Test
    public void sentTextReachesTheOtherUsersConversations() {
        // The nicknames are cached before any screen is built, so rows and messages can show "小明"
        // rather than the raw ids.
        UserInfoCacheSvc.createOrUpdate("31", "小明", "");
        UserInfoCacheSvc.createOrUpdate("32", "艺考老师", "");
        as("31");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "32").putExtra("nickname", "艺考老师")).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("你好");
        chat.findViewById(R.id.chat_send).performClick();
        // The sender's own message is prefixed with "我：".
        assertTrue(texts(chat.findViewById(R.id.chat_message_list)).contains("我：你好"));

        as("32");
        ActivityController<ConversationListActivity> c = Robolectric.buildActivity(ConversationListActivity.class).setup();
        ListView list = c.get().findViewById(R.id.conversation_list);
        // The row reads nickname, last message, then the unread count 1.
        assertEquals("小明\n你好\n1\n", texts(list));

        // Clicking position 0 must start ChatActivity for user "31", the sender.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("31", open.getStringExtra("userId"));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Messages from the other user are prefixed with that user's cached nickname, "小明".
        assertTrue(texts(reply.findViewById(R.id.chat_message_list)).contains("小明：你好"));
        // Pausing and resuming makes the list show its state again after the message has been
        // read, so the unread "1" line should be gone.
        c.pause().resume();
        assertFalse(texts(list).contains("1\n"));
    }

    /**
     * Logs out first, then logs in the given user with a fixed password, both with callbacks that
     * ignore the result.
     */
    private static void as(String user) {
        EMClient.getInstance().logout(true, NONE);
        EMClient.getInstance().login(user, "pwd", NONE);
    }
}
