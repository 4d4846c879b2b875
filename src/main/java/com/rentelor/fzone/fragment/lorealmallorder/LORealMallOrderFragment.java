/*
 * Shows a paged, pull-to-refresh list of mall orders supplied by a pluggable data source.
 * setDataSource must be called before dataBind; without a source, no adapter is set and no load
 * runs, and only the refresh listener is attached. Page 1 replaces the list and later pages append
 * to it, and a failed later page moves pageIndex back. Pull gestures and refresh() set pageIndex
 * and then call loadOrders, and every success or error path ends in finishLoading.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.util.PullToRefreshUtils;

import java.util.ArrayList;

import rx.functions.Action1;

public class LORealMallOrderFragment extends BaseFragment {

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loreal_mall_order, viewGroup, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findView(R.id.listview);
        noDataView = (LinearLayout) findView(R.id.llNoData);
        PullToRefreshUtils.attachPullListener(listView, getActivity());
        // BOTH enables both pull directions, which OrderPullRefreshListener maps to reloading page
        // 1 and loading the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView currentListView = listView.getRefreshableView();
        currentListView.setSelector(android.R.color.transparent);
        currentListView.setDividerHeight(0);
    }

    @Override
    public void dataBind() {
        if (dataSource != null) {
            // The adapter is built around the shared orders list, and later loads hand that same
            // list to replaceAll.
            adapter = dataSource.createAdapter(orders);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OrderItemClickListener(this));
            loadOrders(true);
        }
        // Attached even without a data source, in which case pulls change pageIndex but loadOrders
        // fetches nothing.
        listView.setOnRefreshListener(new OrderPullRefreshListener(this));
    }


    /**
     * 获取订单数据
     */
    void loadOrders(final boolean show) {
        if (show) {
            loadingDialog = ProgressDialog.show(getActivity(), "提示", "正在加载,请稍后......",
                    true);
            // The user can dismiss the dialog with back, but the fetch keeps running and its
            // result is still applied.
            loadingDialog.setCancelable(true);
        }
        if (dataSource != null) {
            dataSource.fetchOrders(pageIndex).subscribe(new Action1<ArrayList<OrderTO>>() {
                @Override
                public void call(final ArrayList<OrderTO> newOrders) {
                    // Clearing on page 1 before adding makes a reload replace the rows instead of
                    // duplicating them.
                    if (pageIndex == 1) {
                        orders.clear();
                    }
                    // An empty first page switches to the no-data view. An empty later page keeps
                    // the current rows and leaves pageIndex where the pull put it.
                    if (pageIndex == 1 && (newOrders == null || newOrders.size() == 0)) {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        finishLoading();
                    } else {
                        if (newOrders != null && newOrders.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            orders.addAll(newOrders);
                            adapter.replaceAll(orders);
                        }
                        finishLoading();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Moves back the pull-up increment so the same page is requested again next
                    // time, e.g. a failed page 3 sets pageIndex to 2; a failure on page 1 leaves
                    // it at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    ViewInject.toast("获取订单数据失败");
                    finishLoading();
                }
            });
        }
    }

    @Override
    public void refresh(Object... params) {
        // Resets to the first page; isAdded keeps the dialog and load from running while the
        // fragment is not attached to an activity.
        pageIndex = 1;
        if (isAdded()) {
            loadOrders(true);
        }
    }

    @Override
    public void onStateChanged(State state) {
    }

    public void setDataSource(LORealMallOrderDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Stops the list's refresh animation and dismisses the progress dialog if it is still showing,
     * then drops the reference so each shown load creates its own dialog.
     */
    final void finishLoading() {
        listView.onRefreshComplete();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    WAdapter<OrderTO> adapter;
    /**
     * The single list the adapter displays; only the loadOrders callbacks change it.
     */
    ArrayList<OrderTO> orders = new ArrayList<>();
    /**
     * 1-based page to request. The callbacks read its value when the result arrives, not the value
     * the request was made with.
     */
    int pageIndex = 1;
    private LORealMallOrderDataSource dataSource;
    private ProgressDialog loadingDialog;
    LinearLayout noDataView;
    PullToRefreshListView listView;

}
