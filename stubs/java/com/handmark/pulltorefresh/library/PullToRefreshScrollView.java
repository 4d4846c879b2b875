// Stand-in for Chris Banes' Android-PullToRefresh (library 2.1.1): a ScrollView with pull-to-refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs);
		// This stub gives the scroll view android.R.id.list, while the library gives it its own
		// scrollview id.
		scrollView.setId(android.R.id.list);
		return scrollView;
	}
}
