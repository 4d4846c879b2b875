/*
 * Applies a loaded price list to the fragment by replacing the backing list's contents and
 * notifying the adapter, and optionally scrolls to the top. The pull-to-refresh state is ended on
 * both success and error.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.entity.PriceBean;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.ToastUtils;

import java.util.List;

class PriceLoadCallback implements ResultCallback {
    final MyPriceFragment fragment;

    PriceLoadCallback(MyPriceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(Object data) {
        showPrices((List<PriceBean>) data);
    }

    public void showPrices(List<PriceBean> priceList) {
        // A null list leaves the previous entries on screen but still ends the refresh.
        if (priceList != null) {
            fragment.priceBean.clear();
            fragment.priceBean.addAll(priceList);
            fragment.adater.notifyDataSetChanged();
            // blnGoTop is a one-shot request. It is reset after scrolling, and onError resets it
            // too, so a later load will not jump to the top.
            if (fragment.blnGoTop) {
                fragment.projectListView.setSelection(0);//加载数据，焦点置于顶端
                fragment.blnGoTop = false;
            }
        }

        fragment.projectListView.onRefreshComplete();
    }

    @Override
    public void onError(String errorCode, Exception exception, String errorMsg) {
        fragment.blnGoTop = false;
        ToastUtils.showShortToast("加载数据失败，请稍后再试", fragment.getActivity());
        fragment.projectListView.onRefreshComplete();
    }
}
