package com.brarovan.dxsp.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.brarovan.dxsp.sidebarView.EditTextWithDel;

/**
 * The search field with a clear icon: EditTextWithDel shows the icon while there is text and
 * clears the text when it is tapped.
 */
public class ClearEditText extends EditTextWithDel {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
