/*
 * Scroll listener for the region list that tracks the first visible row between callbacks. A
 * larger index hides rlMyRank4, a smaller one shows it if myRankRegion is set, and an equal one
 * leaves it unchanged.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.AbsListView;

class RankRegionScrollListener implements AbsListView.OnScrollListener {

	final RankListNewActivity activity;

	RankRegionScrollListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	private int oldFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > oldFirstVisibleItem) {
			activity.rlMyRank4.setVisibility(View.GONE);
		}
		if (firstVisibleItem < oldFirstVisibleItem) {
			if (activity.myRankRegion != null) {
				activity.rlMyRank4.setVisibility(View.VISIBLE);
			}
		}

		this.oldFirstVisibleItem = firstVisibleItem;
	}
}
