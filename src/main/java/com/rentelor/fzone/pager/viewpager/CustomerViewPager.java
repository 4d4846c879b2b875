/*
 * Keeps a window of at most three adapter pages alive around the current index and lays each one
 * out at position times width, so showing a page only means setting scrollX to index times width.
 * Programmatic page changes, data-set changes, state restores and finished drags go through
 * setCurrentItemInternal. It clamps the index, calls populate to rebuild the window, then either
 * jumps or starts a Scroller animation that computeScroll advances frame by frame. The listener
 * receives scroll offsets, selection changes and idle, dragging and settling transitions. Saved
 * state holds the page and the adapter's state, parked until an adapter arrives if none is set
 * yet.
 */
package com.rentelor.fzone.pager.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A small horizontal pager: full-size pages from a PagerAdapter, side by side, with the current
 * page and its two neighbours instantiated. Pages follow the finger and settle (cubic ease-out)
 * on the nearest page, or the next one after a fling.
 */
public class CustomerViewPager extends ViewGroup {

    /** A page the adapter has instantiated, with its adapter position. */
    static class ItemInfo {
        Object object;
        int position;
    }

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_FLING_DISTANCE_DIP = 25;

    /**
     * Pages currently instantiated, re-sorted with comparator after each change; after populate
     * only entries from curItem - 1 to curItem + 1 remain.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemComparator comparator = new ItemComparator();
    private PagerAdapter adapter;
    private DataSetObserver observer;
    private int curItem;
    private PageChangeListener pageChangeListener;
    private int scrollState = SCROLL_STATE_IDLE;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minimumVelocity;
    private int maximumVelocity;
    private int flingDistance;
    private boolean isBeingDragged;
    private float initialMotionX;
    private float lastMotionX;
    private float lastMotionY;

    /**
     * -1 means nothing is pending; otherwise it is a page index from onRestoreInstanceState taken
     * while no adapter was set, applied by the next setAdapter together with the two fields below.
     */
    private int restoredCurItem = -1;
    private Parcelable restoredAdapterState;
    private ClassLoader restoredClassLoader;

    public CustomerViewPager(Context context) {
        super(context);
        init(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        scroller = new Scroller(context, new CubicEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts the 25 dp fling threshold to pixels, e.g. 50 px at density 2.0; the cast
        // truncates.
        flingDistance = (int) (MIN_FLING_DISTANCE_DIP * context.getResources().getDisplayMetrics().density);
    }

    // ---- adapter

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter destroys every page it instantiated inside one startUpdate/finishUpdate
        // pair before the pager forgets them and returns to page 0.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            // One observer is created lazily and reused for later adapters; it was unregistered
            // from the old adapter above, so only the current adapter can trigger dataSetChanged.
            if (observer == null) {
                observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            adapter.registerDataSetObserver(observer);
            // A page restored before any adapter existed is applied now; always=true forces
            // populate even if curItem already equals it.
            if (restoredCurItem >= 0) {
                adapter.restoreState(restoredAdapterState, restoredClassLoader);
                setCurrentItemInternal(restoredCurItem, false, true);
                restoredCurItem = -1;
                restoredAdapterState = null;
                restoredClassLoader = null;
            } else {
                populate();
            }
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /** Turns to the page, scrolling smoothly when the pager is already on screen. */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, getWidth() > 0, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        // Clamps into range, e.g. item 7 with 5 pages becomes 4, and -2 becomes 0.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // Compared before curItem is overwritten, so onPageSelected fires only for a real change.
        boolean changed = curItem != item;
        // Same page with pages already built: nothing to populate, but a smooth request still
        // glides back, which is how a drag released on its own page settles.
        if (!always && !changed && !items.isEmpty()) {
            if (smoothScroll) {
                smoothScrollTo(item * getWidth());
            }
            return;
        }
        curItem = item;
        populate();
        int destX = item * getWidth();
        if (smoothScroll) {
            smoothScrollTo(destX);
        } else {
            // A running animation is stopped first, or computeScroll would keep moving the view
            // away from destX.
            scroller.abortAnimation();
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /** Keeps the pages from curItem - 1 to curItem + 1 instantiated, and only those. */
    void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // At the ends the window shrinks: curItem 0 keeps pages 0 and 1; with count 0, end is -1,
        // so every held page is destroyed and none is created.
        int start = Math.max(0, curItem - 1);
        int end = Math.min(count - 1, curItem + 1);
        adapter.startUpdate(this);
        // Walks backwards so removing an entry doesn't shift entries not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                // Under the PagerAdapter contract, instantiateItem adds the page view to this
                // container; the returned key is what isViewFromObject later matches in
                // infoForChild.
                ii.object = adapter.instantiateItem(this, pos);
                items.add(ii);
            }
        }
        Collections.sort(items, comparator);
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
    }

    void dataSetChanged() {
        // Starts true when the pager holds fewer pages than it could, e.g. one page held while the
        // adapter now reports four.
        boolean needPopulate = items.size() < 3 && items.size() < adapter.getCount();
        int newCurItem = curItem;
        // Each held page is asked for its new position: unchanged keys are skipped, POSITION_NONE
        // pages are destroyed, others are renumbered.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            needPopulate = true;
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
                if (curItem == ii.position) {
                    // If the current page vanished, the same index is kept, clamped to the new
                    // count: curItem 4 with 4 pages left becomes 3.
                    newCurItem = Math.max(0, Math.min(curItem, adapter.getCount() - 1));
                }
            } else {
                if (ii.position == curItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        Collections.sort(items, comparator);
        if (needPopulate) {
            setCurrentItemInternal(newCurItem, false, true);
            requestLayout();
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    // ---- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Every child is measured to exactly the padded content size, so each page fills the
        // pager.
        int childWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii != null && child.getVisibility() != GONE) {
                // Pages sit side by side, e.g. page 2 at 2160 px in a 1080 px wide pager; children
                // without an ItemInfo are not laid out.
                int left = ii.position * width + getPaddingLeft();
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Realigns to the current page after a resize: curItem 2 going from 720 to 1080 px wide
        // moves scrollX from 1440 to 2160.
        scroller.abortAnimation();
        scrollTo(curItem * w, 0);
    }

    // ---- scrolling

    private void setScrollState(int state) {
        // Only transitions are reported, so repeated calls with the same state notify once.
        if (scrollState != state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private void smoothScrollTo(int x) {
        int sx = getScrollX();
        int dx = x - sx;
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // Keeps the division below from dividing by zero before the pager has a width.
        int width = Math.max(1, getWidth());
        // Duration is the fraction of a page travelled times 600 ms plus 100 ms, capped at 600:
        // half of a 1000 px page gives 400 ms, a full page 700 capped to 600.
        int duration = (int) (MAX_SETTLE_DURATION * Math.min(1f, Math.abs(dx) / (float) width) + 100);
        scroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs as part of drawing; each unfinished frame moves the scroll, reports the offset and
        // invalidates to get the next frame.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            pageScrolled(scroller.getCurrX());
            invalidate();
            return;
        }
        // Once the Scroller is done, a settle ends in idle; a drag is left alone because it also
        // reaches here with a finished scroller.
        if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void pageScrolled(int x) {
        int width = getWidth();
        if (width <= 0 || pageChangeListener == null) {
            return;
        }
        // Splits x into page and remainder: x 2350 in a 1000 px pager gives position 2, 350 px,
        // offset 0.35.
        int position = x / width;
        int offsetPixels = x - position * width;
        pageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
    }

    // ---- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK strips the pointer-index bits from multi-touch actions.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                // A touch during settling grabs the gesture at once, stopping the page where it is
                // so the finger carries on from there.
                if (scrollState == SCROLL_STATE_SETTLING) {
                    scroller.abortAnimation();
                    startDrag();
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastMotionX);
                float dy = Math.abs(ev.getY() - lastMotionY);
                // Takes over only for a mostly horizontal move past the slop, leaving vertical
                // gestures to children; returning true sends the rest of the gesture to
                // onTouchEvent.
                if (dx > touchSlop && dx > dy) {
                    lastMotionX = ev.getX();
                    startDrag();
                }
                break;
        }
        return isBeingDragged;
    }

    private void startDrag() {
        isBeingDragged = true;
        if (getParent() != null) {
            // Stops ancestors from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                initialMotionX = lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that arrive here without interception having started a drag,
                // e.g. when no child took the down event.
                if (!isBeingDragged && Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    lastMotionX = ev.getX();
                    startDrag();
                }
                if (isBeingDragged) {
                    // A finger moving left gives a positive delta and scrolls toward later pages;
                    // the result is clamped between page 0 and the last page.
                    float delta = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    int maxX = (adapter.getCount() - 1) * getWidth();
                    int newX = (int) Math.max(0, Math.min(getScrollX() + delta, maxX));
                    scrollTo(newX, 0);
                    pageScrolled(newX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int width = Math.max(1, getWidth());
                    int page = getScrollX() / width;
                    float offset = (getScrollX() - page * width) / (float) width;
                    int totalDelta = (int) (ev.getX() - initialMotionX);
                    int target;
                    // A fling needs both distance past flingDistance and speed past the minimum; a
                    // rightward fling goes to the left page, otherwise the next. Without one the
                    // nearest page wins: scrollX 1300 at width 1000 gives offset 0.3 and target 1,
                    // while 1600 gives target 2.
                    if (Math.abs(totalDelta) > flingDistance && Math.abs(velocity) > minimumVelocity) {
                        target = velocity > 0 ? page : page + 1;
                    } else {
                        target = offset > 0.5f ? page + 1 : page;
                    }
                    setCurrentItemInternal(target, true, false);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    // A cancelled drag settles back onto the current page.
                    setCurrentItemInternal(curItem, true, false);
                }
                endDrag();
                break;
        }
        // Consumes every event once an adapter with pages is set, so the whole gesture keeps
        // arriving here.
        return true;
    }

    private void endDrag() {
        isBeingDragged = false;
        if (velocityTracker != null) {
            // Recycled after each gesture; a fresh tracker is obtained on the next touch.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---- state

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.position = curItem;
        if (adapter != null) {
            ss.adapterState = adapter.saveState();
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // With an adapter the state applies at once; otherwise it waits in the restored fields for
        // setAdapter.
        if (adapter != null) {
            adapter.restoreState(ss.adapterState, ss.loader);
            setCurrentItemInternal(ss.position, false, true);
        } else {
            restoredCurItem = ss.position;
            restoredAdapterState = ss.adapterState;
            restoredClassLoader = ss.loader;
        }
    }

    /** The current page and the adapter's own state. */
    public static class SavedState extends View.BaseSavedState {
        int position;
        Parcelable adapterState;
        /**
         * Not written to the parcel; it is the loader used while reading, later passed on to
         * adapter.restoreState.
         */
        ClassLoader loader;

        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            if (loader == null) {
                // A null loader falls back to this class's loader for reading the adapter state.
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Write order must match the read order in the Parcel constructor: position first,
            // then adapter state.
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
