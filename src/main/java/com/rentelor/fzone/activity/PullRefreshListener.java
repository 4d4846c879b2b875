/*
 * Listener for the overall ranking list. Pull-up posts PullUpLoadRunnable to load the next page,
 * and pull-down posts PullDownRefreshRunnable to refresh. Each runs after 1000 ms on a new Handler
 * bound to the current thread's looper.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

// 刷新监听。
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RankListNewActivity activity;

	PullRefreshListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new PullUpLoadRunnable(this), 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new PullDownRefreshRunnable(this), 1000);
	}
}
