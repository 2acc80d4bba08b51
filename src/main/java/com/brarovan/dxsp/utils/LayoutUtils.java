/*
 * View helpers for measuring a view outside layout, detaching it from its parent, and scaling
 * pixel sizes from a 720×1280 design to the current screen. scaleDimension first shrinks the size
 * by a factor chosen from the display's scaledDensity and shorter side. computeScale then
 * multiplies by the smaller of the width and height ratios to the design. setScaledTextSize and
 * setScaledPadding apply the results as pixel values.
 */
package com.brarovan.dxsp.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;

public class LayoutUtils {
    /**
     * Measures the view with its own layout params, or with
     * match-parent / wrap-content if it has none.
     */
    public static void measureWithLayoutParams(View convertView) {
        ViewGroup.LayoutParams layoutParams =
                convertView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of size 0 in UNSPECIFIED mode makes an explicit positive width EXACTLY
        // that width, while MATCH_PARENT or WRAP_CONTENT leave the width unconstrained.
        int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height;
        int tempHeight = layoutParams.height;
        // MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all fall to UNSPECIFIED, so the view reports
        // its full content height.
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        convertView.measure(width, height);
    }

    public static void removeFromParent(View view) {

        ViewParent parent = view.getParent();

        if (null != parent && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static int scaleDimension(Context context, float sourceSize) {

        DisplayMetrics dm = AppUtils.getDisplayMetrics2(context);

        int minSize = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        int maxSize = dm.widthPixels <= dm.heightPixels ? dm.heightPixels : dm.widthPixels;

        // With scaledDensity d of at least 2, a shorter side over 720 multiplies by 1.3 - 1/d (d =
        // 3 gives about 0.967); otherwise the shorter side is at most 720 and the factor is 1 -
        // 1/d. Below 2, d < 1.5 gives 0.9 and any other d gives 0.95.
        if (dm.scaledDensity >= 2.0f) {
            if (minSize > 720)
                sourceSize *= (1.3f - 1 / dm.scaledDensity);
            else if (minSize < 1280) {
                sourceSize *= (1.0f - 1 / dm.scaledDensity);
            }
        } else {

            if ((2.0f - (dm.scaledDensity)) > 0.5f) {
                sourceSize *= 0.9f;
            } else {
                sourceSize *= 0.95f;
            }
        }
        return computeScale(dm.widthPixels, dm.heightPixels, sourceSize);
    }

    public static int scaleDimensionWrapper(Context context, float sourceSize) {
        return scaleDimension(context, sourceSize);
    }

    /**
     * The screen is treated as portrait, and the smaller of width/720 and height/1280 wins. Adding
     * 0.5 before rounding pushes results up: on 1080×1920 at d = 3, 20 becomes 19.33 in
     * scaleDimension, then 29.0 here, plus 0.5 is 29.5, which rounds to 30.
     */
    public static int computeScale(int screenWidth, int screenHeight, float sourceSize) {
        if (sourceSize == 0) return 0;

        int width = screenWidth;
        int height = screenHeight;
        if (width > height) {
            width = screenHeight;
            height = screenWidth;
        }

        float initDefaultWidth = 720f;
        float initDefaultHeight = 1280f;
        float widthScale = width / initDefaultWidth;
        float heightScale = height / initDefaultHeight;

        float scale = 1f;
        try {
            scale = Math.min(widthScale, heightScale);
        } catch (Exception ex) {
        }
        int i = Math.round(sourceSize * scale + 0.5f);
        return i;
    }

    public static void setScaledTextSize(TextView textView, float sourceSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimensionWrapper(textView.getContext(), sourceSize));
    }

    /**
     * Each side is scaled on its own, and a side of 0 stays 0 because computeScale returns early
     * for zero.
     */
    public static void setScaledPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(scaleDimension(view.getContext(),left),
                scaleDimension(view.getContext(),top),
                scaleDimension(view.getContext(),right),
                scaleDimension(view.getContext(),bottom)
        );
    }
    /**
     * Only the window's FLAG_FULLSCREEN bit is tested, not any system UI visibility setting.
     */
    public static boolean isFullScreen(Activity activity) {

        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
}
