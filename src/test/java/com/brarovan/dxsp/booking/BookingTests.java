package com.brarovan.dxsp.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brarovan.dxsp.utils.PrefsUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

import static com.brarovan.dxsp.ServerRule.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the booking tests: a signed-in user, stored records, texts on screen. */
final class BookingTests {
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    private BookingTests() {
    }

    /** What a login leaves: the session in the preferences (type "0" student, "1" teacher), chat logged in. */
    static void signIn(String userId, String type) {
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtils.getPrefs(app).edit().putBoolean("islogin", true).putString("userId", userId)
                .putString("token", "tok" + userId).putString("type", type).commit();
        EMClient.getInstance().logout(false, NONE);
        EMClient.getInstance().login(userId, "pw", NONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Map<String, Object> record(String area, String table, String field, String value) {
        synchronized (Store.LOCK) {
            return Store.find(Store.table(area, table), field, value);
        }
    }

    static Map<String, Object> user(String id) {
        return record("account", "users", "id", id);
    }

    static void setMoney(String userId, String money) {
        synchronized (Store.LOCK) {
            user(userId).put("userMoney", money);
        }
    }

    /** A tap as a user makes it: ButterKnife takes the next tap only after the main looper ran. */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitForStarted(Activity a) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null);
        return found[0];
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

}
