/*
 * Pull-up action for the my list: clears blnMyRankTopNull, increments pageIndex and calls loadList
 * for the next page.
 */
package com.rentelor.fzone.activity;

class MyPullUpRunnable implements Runnable {

	final MyPullRefreshListener parent;

	MyPullUpRunnable(MyPullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.blnMyRankTopNull = false;
		parent.activity.pageIndex += 1;
		parent.activity.loadList();
	}
}
