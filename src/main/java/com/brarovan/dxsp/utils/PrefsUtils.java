/*
 * Every call opens the preferences file by the same name; Android keeps one instance per name in a
 * process.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's saved settings and login data (one preferences file).
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "dx_user";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before returning and blocks the calling thread; its success result
        // is ignored.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
