// Stand-in for com.zhy.autolayout.AutoLinearLayout (the AutoLayout library, which no registry serves):
// a plain LinearLayout; this app's layouts give their sizes in dp, so the platform lays the children out.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
