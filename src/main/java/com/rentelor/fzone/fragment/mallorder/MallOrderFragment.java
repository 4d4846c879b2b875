/*
 * Fragment that shows a paged, pull-to-refreshable list of mall orders, handing loading and row
 * rendering to an injected OrderDataSource. setDataSource must run before dataBind, which builds
 * the adapter over the shared orders list, wires item clicks and makes the first load with a
 * progress dialog. requestOrders subscribes to the source for the current pageNo: page 1 clears
 * the list first and later pages append. Each result, error or null page ends in onLoadFinished,
 * which stops the refresh animation and dismisses any dialog. FragmentRefreshListener and refresh
 * change pageNo before requesting.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.util.PullToRefreshUtils;

import java.util.ArrayList;

import rx.functions.Action1;

public class MallOrderFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private OrderDataSource dataSource;
    WAdapter<MallOrders> adapter;
    private ProgressDialog progressDialog;
    /**
     * Backing list handed to the adapter; it accumulates every loaded page and is pushed into the
     * adapter after each non-null result.
     */
    ArrayList<MallOrders> orders = new ArrayList<>();
    /**
     * 1-based page to request next. Pull-down and refresh reset it to 1, pull-up increments it,
     * and a failed load undoes an increment.
     */
    int pageNo = 1;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall_order, container, false);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        listView = (PullToRefreshListView) findView(R.id.listview);
        PullToRefreshUtils.attachPullListener(listView, this.getActivity());
        // BOTH enables pulling down to reload and pulling up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void dataBind() {
        // Without a data source no adapter is set and no load is made, but the refresh listener is
        // still attached below.
        if(dataSource!=null){
            adapter =  (WAdapter < MallOrders >) dataSource.createAdapter(orders);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListItemClickListener(this));
            requestOrders(true);
        }
        listView.setOnRefreshListener(new FragmentRefreshListener(this));
    }

    void requestOrders(boolean showLoading) {
        if (showLoading) {
            this.progressDialog = ProgressDialog.show(this.getActivity(), "提示", "正在加载,请稍后......",
                    true);
            // The user may dismiss the dialog; onLoadFinished only dismisses it if it is still
            // showing.
            progressDialog.setCancelable(true);
        }
        if(dataSource!=null){
            dataSource.loadOrders(pageNo).subscribe(new Action1<ArrayList<MallOrders>>() {
                @Override
                public void call(ArrayList<MallOrders> mallOrderses) {
                    // Clearing inside the callback, not before the request, keeps the old rows in
                    // the list until page 1 arrives.
                    if(pageNo==1) orders.clear();

                    // A null page adds nothing but still ends the refresh and dialog.
                    if (mallOrderses == null) {
                        onLoadFinished();
                    } else {
                        orders.addAll(mallOrderses);
                        adapter.replaceAll(orders);
                        onLoadFinished();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only pages after the first are rolled back, so pageNo never drops below 1
                    // and the next pull-up retries the failed page. For example, a failed page 3
                    // leaves pageNo at 2.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    ViewInject.toast("获取订单数据失败");
                    onLoadFinished();
                }
            });
        }
    }

    @Override
    public void refresh(Object... params) {
        pageNo = 1;
        // pageNo is reset even when detached, but the load and its dialog only happen while the
        // fragment is added to an activity.
        if (this.isAdded()) {
            requestOrders(true);
        }
    }

    @Override
    public void onStateChanged(State currentState) {
    }

    public void setDataSource(OrderDataSource dataSource){
        this.dataSource = dataSource;
    }

    final void onLoadFinished() {
        listView.onRefreshComplete();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the reference lets the next loading request create a fresh dialog.
            progressDialog = null;
        }
    }

}
