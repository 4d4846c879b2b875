/*
 * Maps the user emitted earlier in the chain onto the add-to-cart request for the button's goods,
 * so the next stage receives the add result as a Boolean observable.
 */
package com.rentelor.fzone.fragment;

import com.rentelor.fzone.entity.F_User;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/** 用户获取结果转换成添加购物车流 */
class AddCartUserMapper implements Func1<F_User, Observable<Boolean>> {
    final CartButtonClickListener button;

    AddCartUserMapper(CartButtonClickListener button) {
        this.button = button;
    }

    @Override
    public Observable<Boolean> call(F_User user) {
        // A null user becomes an observable that errors at once, so no request is sent and the
        // error path runs. An example is the null that obtainUser2 emits when no matching activity
        // is attached.
        if (user != null) {
            return button.parentAdapter.hostFragment.cartService.addGoodsObservable("" + user.getUserId(), button.goods
                    .getGoodsId());
        } else {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onError(new Exception(""));
                }
            });
        }
    }
}
