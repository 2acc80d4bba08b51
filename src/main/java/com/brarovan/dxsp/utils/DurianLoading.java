package com.brarovan.dxsp.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brarovan.dxsp.R;

/**
 * The loading animation shown over a screen until its data has arrived.
 */
public class DurianLoading extends ImageView {

    public DurianLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param loaded false: show and run the animation; true: stop it and hide it
     * @param delay  milliseconds to wait before hiding once loaded
     */
    public void setLoading(boolean loaded, int delay) {
        if (!loaded) {
            setImageResource(R.drawable.frame);
            setVisibility(View.VISIBLE);
            Drawable drawable = getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                    setVisibility(View.GONE);
                }
            }, delay);
        }
    }

    /** Stops the animation and lets go of its frames. */
    public void release() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        setImageDrawable(null);
    }
}
