/*
 * Reads the login state, user id and token from the preferences given by PrefsUtils.getPrefs.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarovan.dxsp.huanxinUtils.HXHelper;

public class UserSessionUtils {
    public static SharedPreferences sharedPreferences;
    public static boolean loggedIn;

    /**
     * Returns true only when the stored islogin flag and HXHelper both report a login; the
     * preferences and the flag are also left in the public static fields.
     */
    public static boolean  checkLogin(Context context){
        sharedPreferences = PrefsUtils.getPrefs(context);
        loggedIn = sharedPreferences.getBoolean("islogin",false);
        return loggedIn && HXHelper.getInstance().isLoggedIn();
    }

    public static String getUserId(Context context) {
        String userId = PrefsUtils.getPrefs(context).getString("userId", "");
        return userId;

    }

    public static String getToken(Context context) {
        String token = PrefsUtils.getPrefs(context).getString("token", "");
        return token;
    }

}
