/*
 * Pull-up action for the city list: hides the rlMyRank3 bar, advances pageIndex by one and calls
 * loadList for that page.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class CityPullUpRunnable implements Runnable {

	final CityPullRefreshListener parent;

	CityPullUpRunnable(CityPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.rlMyRank3.setVisibility(View.GONE);
		parent.activity.pageIndex += 1;
		parent.activity.loadList();
	}
}
