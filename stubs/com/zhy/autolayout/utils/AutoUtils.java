// Stand-in for com.zhy.autolayout.utils.AutoUtils (the AutoLayout library, which no registry serves).
// The library scales sizes drawn for a design screen to the real screen; this app's layouts give their
// sizes in dp, which the platform already fits to the screen, so there is nothing to rescale.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    /** Fits a freshly inflated row to the screen: its dp sizes stand, so it is only laid out again. */
    public static void autoSize(View view) {
        view.requestLayout();
    }
}
