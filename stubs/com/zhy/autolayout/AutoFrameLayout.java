// Stand-in for com.zhy.autolayout.AutoFrameLayout (the AutoLayout library, which no registry serves):
// a plain FrameLayout; this app's layouts give their sizes in dp, so the platform lays the children out.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
