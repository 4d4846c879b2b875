/*
 * Pull-to-refresh listener for the my list. Pull-up schedules MyPullUpRunnable and pull-down
 * schedules MyPullDownRunnable, each one second later on a Handler tied to the current thread's
 * looper.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final RankListNewActivity activity;

	MyPullRefreshListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new MyPullUpRunnable(this), 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new Handler().postDelayed(new MyPullDownRunnable(this), 1000);
	}
}
