package com.brarovan.dxsp.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.brarovan.dxsp.fragmentDial.AbProgressDialogFragment;

/**
 * Shows and removes the progress dialog of an activity.
 */
public class DialogUtils {
    private static final String TAG = "progress_dialog";

    /**
     * Shows a progress dialog with the message over the activity.
     *
     * @param indeterminateDrawable drawable of the spinner, 0 for the default one
     */
    public static AbProgressDialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        AbProgressDialogFragment dialog = AbProgressDialogFragment.newInstance(indeterminateDrawable, message);
        fm.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * Removes the activity's progress dialogs.
     */
    public static void dismissDialog(Context context) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (fm.isDestroyed()) {
            return;
        }
        fm.executePendingTransactions();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AbProgressDialogFragment) {
                ((AbProgressDialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }

    public static void dismissProgressDialog(Context context) {
        dismissDialog(context);
    }
}
