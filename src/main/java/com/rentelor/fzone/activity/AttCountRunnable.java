/*
 * Runnable that calls getAttCount on the activity it was built with.
 */
package com.rentelor.fzone.activity;

class AttCountRunnable implements Runnable {

	final RankListNewActivity activity;

	AttCountRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getAttCount();
	}
}
