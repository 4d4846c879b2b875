/*
 * Compares each scroll callback's first visible row with the one from the previous callback.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.AbsListView;

// Hides the "my rank" bar while scrolling down and shows it again while scrolling up.
class RankAllScrollListener implements AbsListView.OnScrollListener {

	final RankListNewActivity activity;

	RankAllScrollListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts at 0, so the first callback with firstVisibleItem above 0 hides the bar.
	 */
	private int oldFirstVisibleItem;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		 // An equal index, as when the list moves within the same top row, leaves the bar as it
		 // is.
		 if (firstVisibleItem > oldFirstVisibleItem) {
		 activity.rlMyRank2.setVisibility(View.GONE);
		 }
		 if (firstVisibleItem < oldFirstVisibleItem) {
		 // The bar comes back only if myRankAll holds a rank.
		 if (activity.myRankAll != null) {
		 activity.rlMyRank2.setVisibility(View.VISIBLE);
		 }
		 }

		 this.oldFirstVisibleItem  = firstVisibleItem;
	}
}
