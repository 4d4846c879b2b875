/*
 * Runnable that calls getRankList on its activity, so the fetch can be posted or run on a thread.
 */
package com.rentelor.fzone.activity;

class RankListRunnable implements Runnable {

	final RankListNewActivity activity;

	RankListRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getRankList();
	}
}
