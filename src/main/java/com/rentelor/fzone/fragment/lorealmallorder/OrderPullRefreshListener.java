/*
 * Maps the list's two pull gestures to paging on the fragment, both without the blocking dialog.
 * Pulling down resets to page 1 and reloads; pulling up advances pageIndex by one and loads that
 * page. The fragment moves pageIndex back if the pull-up load fails.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final LORealMallOrderFragment fragment;

    OrderPullRefreshListener(LORealMallOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex = 1;
        fragment.loadOrders(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.pageIndex++;
        fragment.loadOrders(false);
    }
}
