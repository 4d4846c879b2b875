/*
 * Receives the result of deleting one price entry. On success it reloads the price list through
 * the dialog listener's fragment and shows a success toast; on error it only shows a failure
 * toast.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.ToastUtils;

/**
 * 删除价格表项目的回调
 */
class PriceDeleteCallback implements ResultCallback {
    final PriceDeleteClickListener parent;

    PriceDeleteCallback(PriceDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSucceed(Object data) {
        String result = (String) data;
        onDeleteSucceed(result);
    }

    public void onDeleteSucceed(String result) {
        // loadData(false) is the same reload that the pull-down refresh triggers.
        parent.fragment.loadData(false);
        ToastUtils.showShortToast("删除成功", parent.fragment.getActivity());
    }

    @Override
    public void onError(String errorCode, Exception exception, String errorMsg) {
        ToastUtils.showShortToast("删除失败", parent.fragment.getActivity());
    }
}
