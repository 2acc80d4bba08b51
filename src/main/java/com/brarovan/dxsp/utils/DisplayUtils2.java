/*
 * Converts dp and sp to whole pixels with the given context's display metrics, and reads string
 * arrays through the application context so callers need no Context.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.util.TypedValue;

import com.brarovan.dxsp.MyApplication;

/**
 * Unit conversions and resources read through the application context.
 */
public class DisplayUtils2 {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which becomes 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Same result as dpToPx; sp2px below likewise forwards to spToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static String[] getStringArray(int id) {
        return MyApplication.getAppContext().getResources().getStringArray(id);
    }
}
