package com.brarovan.dxsp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast reused for every message, so a new message replaces the one shown.
 */
public class ToastUtils2 {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
