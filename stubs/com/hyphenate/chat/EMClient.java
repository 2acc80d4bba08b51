// Stands for com.hyphenate.chat.EMClient of the Hyphenate (EaseMob) chat SDK, which no registry
// serves. This is a small working chat inside the app's process: one user at a time is logged in,
// and stays so across starts of the app until logging out, as with the SDK; every user's
// conversations and the chat rooms live in memory for the life of the process;
// messages sent to a user who is logged out wait for that user's next login. Callbacks and
// listeners are called on the main thread, after the call that started them has returned.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    /** The logged-in user, or null. */
    private String currentUser;
    /** Keeps the logged-in user across starts of the app (set by init). */
    private SharedPreferences stored;
    /** Each user's conversations by conversation id; "" holds those made while nobody is logged in. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** Messages that reached a user while logged out, handed to the listeners at the next login. */
    private final Map<String, List<EMMessage>> offlineMessages = new HashMap<>();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** Starts the chat as the app starts: the user logged in when the app last ran is logged in again. */
    public synchronized void init(Context context, EMOptions options) {
        stored = context.getSharedPreferences("hyphenate", Context.MODE_PRIVATE);
        currentUser = stored.getString("currentUser", null);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    /**
     * Any user name with a password logs in. While one user is logged in, another can't log in
     * (error 200) until the first logs out.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        final List<EMMessage> waiting;
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                fail(callback, 101, "username is invalid");
                return;
            }
            if (password == null || password.isEmpty()) {
                fail(callback, 102, "password is invalid");
                return;
            }
            if (currentUser != null && !currentUser.equals(username)) {
                fail(callback, 200, "User is already login");
                return;
            }
            currentUser = username;
            stored.edit().putString("currentUser", username).apply();
            waiting = offlineMessages.remove(username);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
        if (waiting != null) {
            chatManager.notifyReceived(waiting);
        }
    }

    /** Leaves the user's chat rooms; the user's conversations stay for the next login. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            if (currentUser != null) {
                chatroomManager.leaveAll(currentUser);
            }
            currentUser = null;
            stored.edit().remove("currentUser").apply();
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user's name; "" while nobody is logged in. */
    public String getCurrentUser() {
        String user = currentUser;
        return user == null ? "" : user;
    }

    /** The logged-in user, or null. */
    String user() {
        return currentUser;
    }

    /** A user's conversations (null: those of nobody logged in). */
    synchronized Map<String, EMConversation> conversationsOf(String user) {
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = conversations.get(key);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(key, map);
        }
        return map;
    }

    /** Keeps a message in its owner's conversation, creating the conversation if needed. */
    synchronized void store(String owner, EMMessage message) {
        Map<String, EMConversation> map = conversationsOf(owner);
        String id = message.conversationId();
        EMConversation conversation = map.get(id);
        if (conversation == null) {
            conversation = new EMConversation(EMConversation.EMConversationType.valueOf(message.getChatType().name()));
            map.put(id, conversation);
        }
        conversation.append(message);
    }

    /** Hands a received message to its addressee: now if logged in, else at the next login. */
    void deliver(String user, EMMessage message) {
        synchronized (this) {
            store(user, message);
            if (!user.equals(currentUser)) {
                List<EMMessage> waiting = offlineMessages.get(user);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    offlineMessages.put(user, waiting);
                }
                waiting.add(message);
                return;
            }
        }
        List<EMMessage> messages = new ArrayList<>();
        messages.add(message);
        chatManager.notifyReceived(messages);
    }

    static void fail(final EMCallBack callback, final int code, final String error) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, error);
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
