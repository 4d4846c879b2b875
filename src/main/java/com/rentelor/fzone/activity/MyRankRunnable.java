/*
 * Runnable that calls getMyRank on the activity it holds.
 */
package com.rentelor.fzone.activity;

class MyRankRunnable implements Runnable {

	final RankListNewActivity activity;

	MyRankRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getMyRank();
	}
}
