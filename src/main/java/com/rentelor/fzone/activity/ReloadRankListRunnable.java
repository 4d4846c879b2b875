/*
 * Runnable that calls getRankList again without resetting pageIndex or clearing any list.
 */
package com.rentelor.fzone.activity;

class ReloadRankListRunnable implements Runnable {

	final RankListNewActivity activity;

	ReloadRankListRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getRankList();

	}
}
