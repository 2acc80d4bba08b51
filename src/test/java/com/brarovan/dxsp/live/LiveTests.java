/*
 * Helpers the live tests share. signIn puts a user in the signed-in state, and the three lookups
 * read live orders and account users from the stub server's Store while holding its lock.
 */
package com.brarovan.dxsp.live;

import android.content.Context;
import android.os.Looper;

import com.brarovan.dxsp.utils.PrefsUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the live tests: a signed-in user, the stored live data, the texts on screen. */
final class LiveTests {
    /**
     * Callback that ignores every result, for the logout and login in signIn, whose outcome no
     * caller checks.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    private LiveTests() {
    }

    /** The state a login leaves: the session in the preferences and the chat user logged in. */
    static void signIn(String userId) {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.getPrefs(app).edit().putBoolean("islogin", true).putString("userId", userId)
                .putString("token", "tok" + userId).commit();
        // Logs out any earlier chat session before logging in as userId; idle() then runs what is
        // queued on the main looper before signIn returns.
        EMClient.getInstance().logout(false, NONE);
        EMClient.getInstance().login(userId, "pw", NONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> order(String ordernum) {
        // Reads under Store.LOCK so a lookup cannot interleave with the server changing the same
        // table.
        synchronized (Store.LOCK) {
            return Store.find(Store.table("live", "orders"), "ordernum", ordernum);
        }
    }

    static List<Map<String, Object>> orders(String userId) {
        synchronized (Store.LOCK) {
            return Store.filter(Store.table("live", "orders"), "userid", userId);
        }
    }

    static Map<String, Object> user(String id) {
        synchronized (Store.LOCK) {
            return Store.find(Store.table("account", "users"), "id", id);
        }
    }

}
