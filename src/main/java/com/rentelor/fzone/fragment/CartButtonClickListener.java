/*
 * Adds one recommended goods item to the signed-in user's cart when its cart button is tapped. A
 * progress indicator is shown first. The current user is then obtained, and flatMap passes the
 * user's id and the goods id to the host fragment's addToCart, so the cart request starts only
 * once the user arrives. Both subscriber branches hide the progress indicator; success also toasts
 * and opens the cart page for that goods id.
 */
package com.rentelor.fzone.fragment;

import android.view.View;

import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

class CartButtonClickListener implements View.OnClickListener {

    final ShopCartHotRecommendAdapter parentAdapter;
    final MallGoods goods;

    CartButtonClickListener(ShopCartHotRecommendAdapter shopCartAdapter, MallGoods goods) {
        parentAdapter = shopCartAdapter;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        parentAdapter.hostFragment.showProgress();
        parentAdapter.hostFragment.obtainUser2().flatMap(new Func1<F_User, Observable<Object>>() {

            @Override
            public Observable<Object> call(F_User u) {
                // The numeric user id becomes a String by concatenation with an empty string, the
                // form addToCart is given here.
                return parentAdapter.hostFragment.addToCart("" + u.userId, goods.getGoodsId());
            }
        }).subscribe(new Action1<Object>() {

            @Override
            public void call(Object response) {
                parentAdapter.hostFragment.hideProgress();
                ViewInject.toast("加入购物车成功！");
                parentAdapter.hostFragment.toShopCartPage(goods.getGoodsId());
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable error) {
                // A failure anywhere in the chain, including while obtaining the user, ends here,
                // so no navigation happens.
                parentAdapter.hostFragment.hideProgress();
                ViewInject.toast("加入购物车失败！");
            }
        });
    }

}
