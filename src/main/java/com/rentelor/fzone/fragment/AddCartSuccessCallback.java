/*
 * Runs when the add-to-cart stream emits a value. It shows a success toast, hands the goods to the
 * cart page when hosted in cart mode, logs the goods id remotely and then closes the progress
 * dialog.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.activity.mall.ShoppingCartActivity;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ToastUtils;

import rx.functions.Action1;

/** 添加购物车成功 */
class AddCartSuccessCallback implements Action1<Boolean> {
    final CartButtonClickListener button;

    AddCartSuccessCallback(CartButtonClickListener button) {
        this.button = button;
    }

    @Override
    public void call(Boolean aBoolean) {
        ToastUtils.showShortToast("添加成功",button.parentAdapter.hostFragment.getActivity());
        // Mode 1 is the cart host, and the readiness check makes sure the ShoppingCartActivity
        // cast below holds.
        if(button.parentAdapter.hostFragment.mode == 1 && button.parentAdapter.hostFragment.isModeActivityReady()) {
            ((ShoppingCartActivity)button.parentAdapter.hostFragment.getActivity()).add2Cart(button.goods);
        }
        RemoteLog.addLog(String.format("添加商品至购物车 商品Id:%s",button.goods.getGoodsId()));
        button.parentAdapter.hostFragment.hideProgress();
    }
}
