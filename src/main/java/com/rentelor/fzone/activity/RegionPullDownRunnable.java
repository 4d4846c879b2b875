/*
 * Pull-down action for the region list: shows rlMyRank4 when myRankRegion is set, then calls
 * refreshList(false) without touching blnFirstLoad.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class RegionPullDownRunnable implements Runnable {

	final RegionPullRefreshListener parent;

	RegionPullDownRunnable(RegionPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.activity.myRankRegion != null) {
			parent.activity.rlMyRank4.setVisibility(View.VISIBLE);
		}
		parent.activity.refreshList(false);
	}
}
