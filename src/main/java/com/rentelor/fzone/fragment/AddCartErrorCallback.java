/*
 * Handles a failed add-to-cart stream. It first closes the host fragment's progress dialog, then
 * shows a toast with the exception's own message for an AppException, or with a fixed failure text
 * for any other error.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.ToastUtils;

import rx.functions.Action1;

/**
 * 添加购物车失败
 */
class AddCartErrorCallback implements Action1<Throwable> {
    final CartButtonClickListener button;

    AddCartErrorCallback(CartButtonClickListener button) {
        this.button = button;
    }

    @Override
    public void call(Throwable throwable) {
        button.parentAdapter.hostFragment.hideProgress();
        // Only AppException messages reach the user; any other throwable gets the generic text.
        if (throwable instanceof AppException) {
            ToastUtils.showShortToast(throwable.getMessage(),button.parentAdapter.hostFragment.getActivity());
        } else {
            ToastUtils.showShortToast("添加失败",button.parentAdapter.hostFragment.getActivity());
        }

    }
}
