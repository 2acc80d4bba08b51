package com.brarovan.dxsp.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * App and screen facts.
 */
public class AppUtils {

    /**
     * True when the activity is the only one left in its task (e.g. opened from a notification),
     * so leaving it would leave the app.
     */
    public static boolean isSingleActivity(Context context) {
        return ((Activity) context).isTaskRoot();
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
