// Stand-in for Chris Banes' Android-PullToRefresh (library 2.1.1): a ListView with pull-to-refresh.
// As in the library, the loading header and footer are the list's own (unselectable) header and footer
// rows, so adapter positions given to item listeners start at 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addLoadingLayouts() {
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(headerLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		getRefreshableView().addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footerLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		getRefreshableView().addFooterView(footerFrame, null, false);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}
}
