package com.brarovan.dxsp.utils;

import android.view.View;

/**
 * Places a popup next to its anchor view.
 */
public class PopupUtils {

    /**
     * Screen position {x, y} for a measured popup content view: below the anchor, or above it
     * when it would not fit below.
     */
    public static int[] calculateLocation(View anchor, View contentView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        int below = location[1] + anchor.getHeight();
        int y = below + contentView.getMeasuredHeight() > screenHeight
                ? location[1] - contentView.getMeasuredHeight() : below;
        return new int[]{location[0], y};
    }
}
