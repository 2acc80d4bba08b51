// Stand-in for com.zhy.autolayout.AutoRelativeLayout (the AutoLayout library, which no registry serves):
// a plain RelativeLayout; this app's layouts give their sizes in dp, so the platform lays the children out.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
