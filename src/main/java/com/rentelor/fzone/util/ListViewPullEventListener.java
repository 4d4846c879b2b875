/*
 * Sets the PullToRefreshListView's loading labels from string resources whenever a pull enters
 * PULL_TO_REFRESH, in the same way as GridViewPullEventListener. The header gets pull, release and
 * last-updated text, the footer gets pull and release text, and both get the refreshing text.
 */
package com.rentelor.fzone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.rentelor.fzone.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ListViewPullEventListener implements OnPullEventListener<ListView> {
	final Context context;

	ListViewPullEventListener(Context context) {
		this.context = context;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
			Mode mode) {
		// Only this state rewrites the labels, so each new pull refreshes them.
		if (state.equals(State.PULL_TO_REFRESH)) {
			// (true, false) selects the header layout only in this library.
			refreshView.getLoadingLayoutProxy(true, false).setPullLabel(
					context.getString(R.string.pulltorefresh_header_normal));
			refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(
					context.getString(R.string.pulltorefresh_header_ready));
			// (false, true) selects the footer layout only.
			refreshView.getLoadingLayoutProxy(false, true).setPullLabel(
					context.getString(R.string.pulltorefresh_footer_normal));
			refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					context.getString(R.string.pulltorefresh_footer_ready));

			// (true, true) sets the refreshing text on both ends.
			refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel(
					context.getString(R.string.pulltorefresh_loading));

			// Text like 2000-01-31 14:05:09, in the device's default time zone.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			// Records when this pull began, shown on the header only.
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
					context.getString(R.string.pulltorefresh_update_time) + time);
		}
	}
}
