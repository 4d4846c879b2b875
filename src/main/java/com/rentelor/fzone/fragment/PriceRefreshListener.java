/*
 * Pull-to-refresh listener for the price list. Pulling down posts a reload that runs one second
 * later on a Handler bound to the current thread's looper; pulling up does nothing.
 */
package com.rentelor.fzone.fragment;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PriceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyPriceFragment fragment;

    PriceRefreshListener(MyPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Handler handler = new Handler();
        handler.postDelayed(new PriceRefreshRunnable(this), 1000);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
