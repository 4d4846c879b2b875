/*
 * Pull-down action for the city list, run one second after the gesture by CityPullRefreshListener.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class CityPullDownRunnable implements Runnable {

	final CityPullRefreshListener parent;

	CityPullDownRunnable(CityPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (parent.activity.myRankCity != null) {
			parent.activity.rlMyRank3.setVisibility(View.VISIBLE);
		}
		// Set before refreshing because RankMessageHandler appends fetched rows to rankListCity
		// only while this flag is true.
		parent.activity.blnFirstLoad = true;
		parent.activity.refreshList(false);
	}
}
