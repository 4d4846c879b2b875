/*
 * Pull-to-refresh listener for the city ranking list. Pull-up schedules loading the next page and
 * pull-down schedules a refresh, each one second later. Both act on fields of the shared activity.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CityPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RankListNewActivity activity;

	CityPullRefreshListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// new Handler() binds to the calling thread's looper, so the runnable runs on the thread
		// that delivered the gesture.
		new Handler().postDelayed(new CityPullUpRunnable(this), 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new CityPullDownRunnable(this), 1000);
	}
}
