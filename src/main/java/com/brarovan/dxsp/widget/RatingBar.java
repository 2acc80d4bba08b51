package com.brarovan.dxsp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarovan.dxsp.R;

/**
 * A row of five stars for rating a teacher. While the bar is clickable, tapping a star sets the
 * rating to that star's number (in whole steps for StepSize.Full) and reports it to the
 * OnRatingChangeListener. Stars up to the rating are yellow, the rest grey.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    /** How far a tap moves the rating. */
    public enum StepSize {
        Full
    }

    /** Told the new rating after each tap. */
    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int number = i + 1;
            ImageView starView = new ImageView(context);
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickable()) {
                        return;
                    }
                    setStar(number);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(star);
                    }
                }
            });
            addView(starView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setStar(0f);
    }

    /** Shows the given rating. */
    public void setStar(float starCount) {
        star = starCount;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starCount ? R.mipmap.star_yellow : R.mipmap.star_grey);
        }
    }

    /** Whole stars only; the taps already give whole numbers. */
    public void setStepSize(StepSize stepSize) {
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }
}
