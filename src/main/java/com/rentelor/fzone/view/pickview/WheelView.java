/*
 * Keeps the selection as currentItem plus a pixel scrollingOffset. Drag moves go through scrollBy,
 * which turns each whole row of offset into a step of currentItem and tells the listeners. On
 * release, justify may step one more row and then starts a Scroller, and computeScroll animates
 * the leftover offset to zero. onDraw draws the rows around currentItem moved by that offset and
 * fades them with distance from the centre. setCurrentItem clamps indexes into the adapter's
 * range.
 */
package com.rentelor.fzone.view.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows with the current item in the middle row between
 * two lines. Dragging moves the items; on release the wheel settles on the nearest item, and a
 * change of the current item is reported to the listeners.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    /**
     * Sets the measured height (rows times item height) and how many rows onDraw draws.
     */
    private int visibleItems = 5;
    /**
     * An index into the adapter; setCurrentItem and scrollBy keep it within 0..count-1 while the
     * adapter has items.
     */
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /** Pixel offset of the items from the rest position of currentItem (positive = moved down). */
    private int scrollingOffset;
    private float lastTouchY;
    private boolean dragging;

    public WheelView(Context context) {
        super(context);
        scroller = new Scroller(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        init();
    }

    private void init() {
        // scaledDensity makes the text follow the user's font-size setting.
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#cccccc"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scrollingOffset = 0;
        // Clamps the current index into the new adapter's range and notifies the listeners if that
        // changes it.
        setCurrentItem(currentItem);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // With 10 items, 15 becomes 9 and -3 becomes 0; an unchanged index sends no callback.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addOnWheelChangedListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Replaces every listener with this one. */
    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        changingListeners.clear();
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemHeight() {
        // A row is twice the text size: 18sp at scaledDensity 3 gives 54 px text and 108 px rows.
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                String text = adapter.getItem(i);
                // The width comes from the widest item text; a null text counts as empty.
                maxText = Math.max(maxText, (int) textPaint.measureText(text == null ? "" : text));
            }
        }
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        int width = resolveSize(maxText + padding, widthMeasureSpec);
        // resolveSize honours an exact or at-most size from the parent.
        int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // One extra row is drawn on each side so rows sliding in during a drag are already
        // visible; getItem returns null past the array ends, and those rows are skipped.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            String text = adapter.getItem(i);
            if (text == null) {
                continue;
            }
            float itemCenter = centerY + (i - currentItem) * itemHeight + scrollingOffset;
            // Distance is 0 at the centre and 1 at half + 0.5 rows; with 5 visible items, a
            // settled row two away gives 2 / 3.5 ≈ 0.57 and alpha ≈ 109, and alpha never drops
            // below 20%.
            float distance = Math.abs(itemCenter - centerY) / (itemHeight * (half + 0.5f));
            // Only the current item, and only when fully settled, is drawn black.
            textPaint.setColor(i == currentItem && scrollingOffset == 0 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
            // Offsetting by the ascent and descent centres the glyphs on itemCenter rather than on
            // the baseline.
            canvas.drawText(text, centerX, itemCenter - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running settle animation so it does not overwrite the offset during the
                // new drag.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                dragging = true;
                // Keeps a parent such as a scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    scrollBy((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                justify();
                break;
        }
        return true;
    }

    /** Moves the items by delta pixels, stepping currentItem whenever a whole row has passed. */
    private void scrollBy(int delta) {
        int itemHeight = itemHeight();
        scrollingOffset += delta;
        // Java integer division truncates toward zero, so steps counts whole rows either way: an
        // offset of 250 with 108 px rows gives 2 steps back (currentItem - 2) and leaves 34; -250
        // gives 2 steps forward and leaves -34.
        int steps = scrollingOffset / itemHeight;
        int target = currentItem - steps;
        int count = adapter.getItemsCount();
        // At the ends the target is clamped and steps is recomputed, so the offset removed below
        // matches the rows actually moved.
        if (target < 0) {
            steps = currentItem;
            target = 0;
        } else if (target >= count) {
            steps = currentItem - count + 1;
            target = count - 1;
        }
        scrollingOffset -= steps * itemHeight;
        // no dragging past the ends
        if ((target == 0 && scrollingOffset > 0) || (target == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        // One callback per call, with the old and new index, even when several rows passed.
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void justify() {
        int itemHeight = itemHeight();
        int offset = scrollingOffset;
        // More than half a row moves one more row by the exact delta that makes the offset
        // ±itemHeight: offset 70 with 108 px rows adds 38, stepping back one row to offset 0. An
        // offset of 40 stays and is animated back to 0.
        if (Math.abs(offset) > itemHeight / 2) {
            scrollBy(offset > 0 ? itemHeight - offset : -itemHeight - offset);
        }
        // Animates the offset from its current value to 0 over 200 ms; computeScroll copies the
        // scroller's y into scrollingOffset.
        scroller.startScroll(0, scrollingOffset, 0, -scrollingOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollingOffset = scroller.getCurrY();
            // The framework calls computeScroll while drawing, so posting another redraw keeps
            // frames coming until the scroller finishes.
            postInvalidate();
        }
    }
}
