package com.brarovan.dxsp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast reused while the messages come from the same context, so a new message replaces the
 * one shown. Screens set appContext to null when they are destroyed, so the next message builds
 * a new toast.
 */
public class ToastUtils2 {
    /** The context of the toast shown last. */
    public static Context appContext;
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null || appContext != context) {
            appContext = context;
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
