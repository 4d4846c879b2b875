/*
 * The setters store a value and invalidate; onDraw works out the ring from the current size on
 * every draw. The full circle and the arc use the same stroke width and radius, so the arc lies
 * exactly on the ring.
 */
package com.rentelor.fzone.view.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a full circle in the circle colour and the progress part of it, clockwise from
 * the top, in the progress colour.
 */
public class RoundProgressBarView extends View {

    private int cricleColor = Color.WHITE;
    private int cricleProgressColor = Color.RED;
    private int max = 100;
    private int progress;
    /**
     * Stroke thickness of the ring, 8dp by default.
     */
    private float roundWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBarView(Context context) {
        super(context);
        init(context);
    }

    public RoundProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        roundWidth = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setCricleColor(int color) {
        this.cricleColor = color;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        this.cricleProgressColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max using max as it is when this is called.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by half the stroke, so the stroke stays inside the view: 200x200
        // with a 24 px stroke gives r = 88, with the outer edge at 100.
        float r = Math.min(cx, cy) - roundWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, r, paint);

        paint.setColor(cricleProgressColor);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // An angle of -90 starts at the top (0 is three o'clock) and a positive sweep runs
        // clockwise; 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
