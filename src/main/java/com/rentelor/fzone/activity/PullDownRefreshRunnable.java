/*
 * Pull-down action for the overall list. It shows rlMyRank2 only if myRankAll is set, and sets
 * blnFirstLoad so RankMessageHandler appends results to rankListAll. It then refreshes.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class PullDownRefreshRunnable implements Runnable {

	final PullRefreshListener parent;

	PullDownRefreshRunnable(PullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.activity.myRankAll != null) {
			parent.activity.rlMyRank2.setVisibility(View.VISIBLE);
		}
		parent.activity.blnFirstLoad = true;
		parent.activity.refreshList(false);
	}
}
