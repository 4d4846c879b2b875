// Pull-to-refresh ScrollView that also reports its scroll changes to a ListenerScrollView.ScrollListener,
// on the stand-in of Chris Banes' Android-PullToRefresh (the library has no such variant).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.rentelor.fzone.view.scrollview.ListenerScrollView;

public class PulltoRefershListenerScrollView extends PullToRefreshScrollView {

	private ListenerScrollView.ScrollListener scrollListener;

	public PulltoRefershListenerScrollView(Context context) {
		super(context);
	}

	public PulltoRefershListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context, attrs) {
			@Override
			protected void onScrollChanged(int x, int y, int oldx, int oldy) {
				super.onScrollChanged(x, y, oldx, oldy);
				if (scrollListener != null) {
					scrollListener.onScrollChanged(this, x, y, oldx, oldy);
				}
			}
		};
		scrollView.setId(android.R.id.list);
		return scrollView;
	}

	public void setScrollViewListener(ListenerScrollView.ScrollListener listener) {
		scrollListener = listener;
	}
}
