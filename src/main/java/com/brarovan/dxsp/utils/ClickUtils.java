/*
 * Detects repeated clicks on the same view. The method returns true when the same clickId was
 * accepted less than the interval ago (500 ms by default); otherwise it records the id and time
 * and returns false. All callers share one static record.
 */
package com.brarovan.dxsp.utils;

import android.util.Log;

public class ClickUtils {
    private static long lastClickTime = 0; // 上次点击的时间
    private static long intervalMillis = 500; // 最小的间隔
    private static int lastClickId = -1;

    public static boolean isFastDoubleClick(int clickId) {
        return isFastDoubleClickWithin(clickId, intervalMillis);
    }


    public static boolean isFastDoubleClickWithin(int clickId, long interval) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // A rejected click does not update lastClickTime, so the window counts from the last
        // accepted click. A different id is always accepted and replaces the record.
        if (lastClickId == clickId && lastClickTime > 0 && timeD < interval) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = currentTime;
        lastClickId = clickId;
        return false;
    }
}
