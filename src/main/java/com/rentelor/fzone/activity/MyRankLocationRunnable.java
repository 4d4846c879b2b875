/*
 * Runnable that calls getMyRankLocation on its activity, so the call can be posted or handed to a
 * thread.
 */
package com.rentelor.fzone.activity;

class MyRankLocationRunnable implements Runnable {

	final RankListNewActivity activity;

	MyRankLocationRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getMyRankLocation();
	}
}
