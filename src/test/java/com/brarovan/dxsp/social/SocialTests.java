/*
 * Holds helpers shared by the social tests: one writes a log-in to the prefs, and the other reads
 * follow rows from Store's "video"/"subscriptions" table.
 */
package com.brarovan.dxsp.social;

import android.content.Context;

import com.brarovan.dxsp.utils.PrefsUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Shared steps of the social tests. */
final class SocialTests {
    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * helpers.
     */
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

    /**
     * Filters first by careid, the followed publisher, and then by userid, the follower, while
     * holding Store.LOCK.
     */
    static List<Map<String, Object>> follows(String careid, String userid) {
        synchronized (Store.LOCK) {
            return Store.filter(Store.filter(Store.table("video", "subscriptions"), "careid", careid), "userid", userid);
        }
    }

}
