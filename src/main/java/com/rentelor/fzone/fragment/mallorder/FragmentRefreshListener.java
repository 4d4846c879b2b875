/*
 * Pull-to-refresh listener for MallOrderFragment. Pulling down resets to page 1, so the list is
 * replaced; pulling up advances one page, so results are appended. Neither shows the progress
 * dialog.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FragmentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MallOrderFragment fragment;

    FragmentRefreshListener(MallOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.fragment.pageNo = 1;
        this.fragment.requestOrders(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // If this page fails to load, the fragment's error handler steps pageNo back, so the next
        // pull-up asks for it again.
        this.fragment.pageNo++;
        this.fragment.requestOrders(false);
    }
}
