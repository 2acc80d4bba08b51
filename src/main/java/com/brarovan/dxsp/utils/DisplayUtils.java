package com.brarovan.dxsp.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size checks and text sizes scaled to the screen.
 */
public class DisplayUtils {

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A size given in pixels of the 720x1280 design, scaled to this screen, in sp for setTextSize.
     */
    public static float scaleTextSize(Context context, float size) {
        return LayoutUtils.scaleDimension(context, size) / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
