/*
 * Pull-up action for the overall list: increments pageIndex and calls loadList, leaving rlMyRank2
 * as it is.
 */
package com.rentelor.fzone.activity;

class PullUpLoadRunnable implements Runnable {

	final PullRefreshListener parent;

	PullUpLoadRunnable(PullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.pageIndex += 1;
		parent.activity.loadList();
	}
}
