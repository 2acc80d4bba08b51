// Stand-in for net.lucode.hackware.magicindicator.buildins.UIUtil (MagicIndicator, which no registry serves).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    /** dp to pixels for this screen's density, rounded, e.g. 20 dp is 40 px at density 2. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
