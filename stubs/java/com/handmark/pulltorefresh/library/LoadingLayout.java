// Stand-in for Chris Banes' Android-PullToRefresh (library 2.1.1): a header or footer that shows the
// label of the current pull state (and the last-updated label under it), hidden while at rest.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

class LoadingLayout extends TextView implements ILoadingLayout {

	private CharSequence pullLabel = "Pull to refresh…";
	private CharSequence releaseLabel = "Release to refresh…";
	private CharSequence refreshingLabel = "Loading…";
	private CharSequence lastUpdatedLabel;
	private PullToRefreshBase.State state = PullToRefreshBase.State.RESET;

	LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setVisibility(GONE);
	}

	void show(PullToRefreshBase.State state) {
		this.state = state;
		CharSequence label;
		switch (state) {
		case PULL_TO_REFRESH:
			label = pullLabel;
			break;
		case RELEASE_TO_REFRESH:
			label = releaseLabel;
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			label = refreshingLabel;
			break;
		default:
			setVisibility(GONE);
			return;
		}
		// Label and last-updated text share one TextView joined by a newline; the library shows
		// them in separate views beside an indicator image.
		setText(TextUtils.isEmpty(lastUpdatedLabel) ? label : label + "\n" + lastUpdatedLabel);
		setVisibility(VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
		show(state);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		pullLabel = label;
		show(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence label) {
		refreshingLabel = label;
		show(state);
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
		show(state);
	}
}
