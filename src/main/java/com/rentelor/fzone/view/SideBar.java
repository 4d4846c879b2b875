/*
 * Draws the 27 entries of LETTERS in equal-height rows and maps touch positions onto the same
 * rows. onTouchEvent turns the y position into an index and stores it in choose. It reports the
 * letter only when the index changes, so sliding within one row reports once. onDraw highlights
 * the entry at choose. Lifting or cancelling the touch resets choose to -1 and redraws without a
 * callback.
 */
package com.rentelor.fzone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar "A".."Z", "#": touching or sliding over a letter reports it to the listener.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each letter gets an equal slice of the height. For example, 540 px / 27 = 20 px per
        // letter.
        float cellHeight = getHeight() / (float) LETTERS.length;
        // The text is 80% of a row's height, but never larger than 12sp.
        paint.setTextSize(Math.min(cellHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // y is the text baseline. Adding a third of the text size to the row's centre roughly
            // centres the glyphs vertically.
            float y = cellHeight * i + cellHeight / 2 + paint.getTextSize() / 3;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index is the row under the finger. For example, y = 250 on a 540 px bar gives 250 /
        // 540 * 27 = 12.5, truncated to 12, which is "M". Below the bar the index reaches 27 or
        // more, and the range check ignores it.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps move events coming for the whole gesture.
        return true;
    }
}
