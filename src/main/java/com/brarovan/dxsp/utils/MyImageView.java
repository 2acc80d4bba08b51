/*
 * Adds nothing to ImageView; the three constructors pass straight through, so it can be created in
 * code or inflated from layout XML with or without a style.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a college in the university-union grid (UniversityUnionAdapter).
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
