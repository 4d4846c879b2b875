/*
 * Listener for the region list. Pull-up posts RegionPullUpRunnable and pull-down posts
 * RegionPullDownRunnable, each after one second on a new Handler, so the calling thread must have
 * a looper.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RegionPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RankListNewActivity activity;

	RegionPullRefreshListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new RegionPullUpRunnable(this), 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new RegionPullDownRunnable(this), 1000);
	}
}
