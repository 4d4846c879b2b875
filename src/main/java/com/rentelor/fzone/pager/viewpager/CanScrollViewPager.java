/*
 * Blocks user swiping unless setCanScroll(true) has been called. While the flag is off, both
 * interception and touch handling return false, but setCurrentItem still changes pages from code.
 */
package com.rentelor.fzone.pager.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 带控制是否能滑动的ViewPager
 */
public class CanScrollViewPager extends ViewPager {

	/**
	 * Starts false, so a new pager ignores swipes until they are enabled.
	 */
	private boolean canScroll = false;
	
	public CanScrollViewPager(Context context) {
		super(context);
	}

	public CanScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * true：可以滑动  false:禁止滑动
	 */
	public void setCanScroll(boolean canScroll){
		this.canScroll = canScroll;
	}
	
	public void scrollTo(int x, int y) {
	
		super.scrollTo(x, y);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (this.canScroll) {
			return super.onTouchEvent(ev);
		}
		// Reporting the event as unhandled stops the drag from scrolling pages.
		return false;
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (this.canScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}
}
