/*
 * Emits a single null value and completes at once without any request, so subscribers must handle
 * a null list.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallGoods;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class EmptyGoodsListOnSubscribe implements Observable.OnSubscribe<ArrayList<MallGoods>> {

	final MallGoodsService service;

	EmptyGoodsListOnSubscribe(MallGoodsService service) {
		this.service = service;
	}

	@Override
	public void call(Subscriber<? super ArrayList<MallGoods>> t) {
		t.onNext(null);
		t.onCompleted();
		
	}

}
