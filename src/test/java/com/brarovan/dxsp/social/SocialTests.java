package com.brarovan.dxsp.social;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.dxsp.utils.PrefsUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the social tests. */
final class SocialTests {
    private SocialTests() {
    }

    /** Stores a log-in as the app does after a successful one. */
    static void loggedIn(String userId, String token, String nickname) {
        Context c = RuntimeEnvironment.getApplication();
        PrefsUtils.putBoolean(c, "islogin", true);
        PrefsUtils.putString(c, "userId", userId);
        PrefsUtils.putString(c, "token", token);
        PrefsUtils.putString(c, "nickname", nickname);
    }

    static List<Map<String, Object>> follows(String careid, String userid) {
        synchronized (Store.LOCK) {
            return Store.filter(Store.filter(Store.table("video", "subscriptions"), "careid", careid), "userid", userid);
        }
    }

    /** The texts of the shown text views under root, one per line, after a layout pass. */
    static String texts(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder b = new StringBuilder();
        collect(root, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
