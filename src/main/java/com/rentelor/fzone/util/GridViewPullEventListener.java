/*
 * Sets the PullToRefreshGridView's loading labels from string resources whenever a pull enters
 * PULL_TO_REFRESH. The header gets pull, release and last-updated text, the footer gets pull and
 * release text, and both get the refreshing text.
 */
package com.rentelor.fzone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.rentelor.fzone.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class GridViewPullEventListener implements OnPullEventListener<GridView> {
	final Context context;

	GridViewPullEventListener(Context context) {
		this.context = context;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onPullEvent(PullToRefreshBase<GridView> refreshView,
			com.handmark.pulltorefresh.library.PullToRefreshBase.State state,
			Mode mode) {
		// Only this state rewrites the labels, so the texts are fresh for each new pull and no
		// other state changes them.
		if (state.equals(State.PULL_TO_REFRESH)) {
			// In this library (true, false) selects only the start, or header, loading layout.
			refreshView.getLoadingLayoutProxy(true, false).setPullLabel(
					context.getString(R.string.pulltorefresh_header_normal));
			refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(
					context.getString(R.string.pulltorefresh_header_ready));
			// (false, true) selects only the end, or footer, loading layout.
			refreshView.getLoadingLayoutProxy(false, true).setPullLabel(
				context.getString(R.string.pulltorefresh_footer_normal));
			refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					context.getString(R.string.pulltorefresh_footer_ready));

			// (true, true) applies the refreshing text to header and footer together.
			refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel(
								context.getString(R.string.pulltorefresh_loading));

			// The pattern gives text like 2000-01-31 14:05:09 in the device's default time zone.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			// The header's last-updated text shows the moment this pull began, not when data last
			// arrived.
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
							context.getString(R.string.pulltorefresh_update_time) + time);
		}
	}
}
