/*
 * Pull-down action for the my list: sets blnMyRankTopNull and blnFirstLoad to true, then calls
 * refreshList(false).
 */
package com.rentelor.fzone.activity;

class MyPullDownRunnable implements Runnable {

	final MyPullRefreshListener parent;

	MyPullDownRunnable(MyPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.blnMyRankTopNull = true;
		parent.activity.blnFirstLoad = true;
		parent.activity.refreshList(false);
	}
}
