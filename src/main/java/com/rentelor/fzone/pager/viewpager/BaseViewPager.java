/*
 * Lets the pager's touch interception be switched off at runtime through setTouchIntercept, so
 * that while it is off, touches pass to child views instead of being taken for paging.
 */
package com.rentelor.fzone.pager.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 控制是否截取滑动事件的控件
 * 
 */
public class BaseViewPager extends ViewPager {

	private Context context;
	private boolean touchInterceptEnabled = true;  // 是否截取滑动事件
    
	public BaseViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public BaseViewPager(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false while disabled lets children keep the gesture. The pager's own
		// onTouchEvent is not overridden, so touches that reach the pager itself still scroll it.
		return this.touchInterceptEnabled ? super.onInterceptTouchEvent(event) //截取滑动事件
                    : false;
	}
	
	public void setTouchIntercept(boolean isEnable){
		this.touchInterceptEnabled = isEnable;
	}
	
}
