/*
 * Builds its ProgressDialog from its arguments, so onCreateDialog can build the same dialog again
 * after the fragment is recreated.
 */
package com.brarovan.dxsp.fragmentDial;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A progress dialog (spinner and message) kept across configuration changes.
 */
public class AbProgressDialogFragment extends DialogFragment {
    /**
     * Argument keys that onCreateDialog reads back.
     */
    private static final String ARG_INDETERMINATE_DRAWABLE = "indeterminateDrawable";
    private static final String ARG_MESSAGE = "message";

    /**
     * @param indeterminateDrawable drawable of the spinner, 0 for the default one
     */
    public static AbProgressDialogFragment newInstance(int indeterminateDrawable, String message) {
        AbProgressDialogFragment f = new AbProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDETERMINATE_DRAWABLE, indeterminateDrawable);
        args.putString(ARG_MESSAGE, message);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        int drawable = getArguments().getInt(ARG_INDETERMINATE_DRAWABLE);
        // 0 keeps the default spinner; any other value is used as a drawable resource id.
        if (drawable != 0) {
            dialog.setIndeterminateDrawable(getResources().getDrawable(drawable));
        }
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
