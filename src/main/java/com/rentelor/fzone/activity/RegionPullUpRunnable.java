/*
 * Pull-up action for the region list: hides rlMyRank4, increments pageIndex and calls loadList to
 * fetch the next page.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class RegionPullUpRunnable implements Runnable {

	final RegionPullRefreshListener parent;

	RegionPullUpRunnable(RegionPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.rlMyRank4.setVisibility(View.GONE);
		parent.activity.pageIndex += 1;
		parent.activity.loadList();
	}
}
