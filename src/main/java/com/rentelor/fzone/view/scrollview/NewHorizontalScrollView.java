/*
 * slowScrollTo starts its own Scroller from the current position and invalidates. computeScroll
 * then moves the view to the scroller's position on each frame until it finishes, and only after
 * that falls back to HorizontalScrollView's own scrolling.
 */
package com.rentelor.fzone.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

/**
 * HorizontalScrollView that can scroll to a position over a given duration.
 */
public class NewHorizontalScrollView extends HorizontalScrollView {

    private Scroller slowScroller;

    public NewHorizontalScrollView(Context context) {
        super(context);
        slowScroller = new Scroller(context);
    }

    public NewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slowScroller = new Scroller(context);
    }

    /** Scrolls to (x, y) in duration milliseconds. */
    public void slowScrollTo(int x, int y, int duration) {
        // Aborting a running animation makes the new one start from the current scroll position.
        if (!slowScroller.isFinished()) {
            slowScroller.abortAnimation();
        }
        // startScroll takes distances, not a target, so the target is turned into deltas from the
        // current position.
        slowScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (slowScroller.computeScrollOffset()) {
            scrollTo(slowScroller.getCurrX(), slowScroller.getCurrY());
            postInvalidate();
        } else {
            // Once the slow scroll is done, flings and smooth scrolls from the parent class go on
            // working.
            super.computeScroll();
        }
    }
}
