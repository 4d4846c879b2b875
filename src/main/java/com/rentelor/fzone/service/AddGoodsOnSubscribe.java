/*
 * Adapts the callback-style ShoppingCartService.addGoods to an RxJava Observable<Boolean>. Each
 * subscription starts one add request, and a BooleanCallbackSubscriber relays its result to the
 * subscriber.
 */
package com.rentelor.fzone.service;

import rx.Observable;
import rx.Subscriber;

class AddGoodsOnSubscribe implements Observable.OnSubscribe<Boolean> {
	
	final ShoppingCartService service;
	final String userId;
	final String goodsId;
	
	AddGoodsOnSubscribe(ShoppingCartService service, String userId, String goodsId) {
		this.service = service;
		this.userId = userId;
		this.goodsId = goodsId;
	}

	@Override
	public void call(Subscriber<? super Boolean> subscriber) {
		service.addGoods(userId, goodsId, new BooleanCallbackSubscriber(this, subscriber));
	}
	

}
