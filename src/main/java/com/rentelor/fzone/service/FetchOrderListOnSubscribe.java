/*
 * Delegates to service.fetchOrderList with a numeric userId, state and pageIndex, plus a callback
 * holding this object and the subscriber. Results and errors reach the subscriber through that
 * callback.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallOrders;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class FetchOrderListOnSubscribe implements Observable.OnSubscribe<ArrayList<MallOrders>> {

	final MallOrderService service;
	final long             userId;
	final int              state;
	final int              pageIndex;

	FetchOrderListOnSubscribe(MallOrderService service, long userId, int state, int pageIndex) {
		this.service = service;
		this.userId = userId;
		this.state = state;
		this.pageIndex = pageIndex;
	}

	@Override
	public void call(Subscriber<? super ArrayList<MallOrders>> t) {
		service.fetchOrderList(userId, state, pageIndex, new OrderListSubscriberCallback(this, t));

	}

}
