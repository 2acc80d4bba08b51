/*
 * Counts down on the view's own message queue: start() resets progress to 100 and posts a step,
 * each step lowers it by one, redraws and reposts itself until 0, and the listener is told each
 * new value together with the caller's "what" code. onDraw paints a filled disc, an outline ring
 * and a clockwise arc from twelve o'clock whose length follows progress, then lets TextView draw
 * the label on top.
 */
package com.brarovan.dxsp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A round "skip" button whose ring counts down: the progress runs from 100 to 0 over the set time,
 * and the listener hears each step.
 */
public class CircleTextProgressbar extends TextView {

    public interface ProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private long timeMillis = 3000;
    private int progress = 100;
    private int listenerWhat;
    private ProgressListener listener;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, ProgressListener listener) {
        this.listenerWhat = what;
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clears any pending step first, so calling start twice never runs two countdowns at once.
     * With timeMillis 3000 each step waits 3000 / 100 = 30 ms; below 100 ms the integer division
     * gives 0 and the steps run without delay.
     */
    public void start() {
        stop();
        progress = 100;
        postDelayed(step, timeMillis / 100);
    }

    /**
     * Only removes the pending step; progress keeps its current value and the listener is not
     * told.
     */
    public void stop() {
        removeCallbacks(step);
    }

    /**
     * The delay is reread on every step, so setTimeMillis during a countdown changes the pace of
     * the remaining steps.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (progress > 0) {
                postDelayed(this, timeMillis / 100);
            }
            // The listener hears each value from 99 down to 0; when it hears 0, no further step
            // has been posted.
            if (listener != null) {
                listener.onProgress(listenerWhat, progress);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Half of the shorter side minus the line width keeps the stroke, which is centred on this
        // radius, inside the view: a 100×100 view with width 8 gives radius 42, so the stroke
        // spans 38 to 46.
        float radius = size / 2 - progressLineWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(progressColor);
        arc.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // Sweep is proportional to progress, so 50 draws 180 degrees and 0 draws nothing.
        canvas.drawArc(arc, -90, 360 * progress / 100f, false, paint);
        // Called last so the text is painted over the circles.
        super.onDraw(canvas);
    }
}
