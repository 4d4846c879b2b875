/*
 * Asks MallService.fetchMyOrders for the orders matching state and pageIndex, with an
 * OrderListCallback that wraps only the subscriber. No user id is passed from here.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.OrderTO;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class FetchMyOrdersOnSubscribe implements Observable.OnSubscribe<ArrayList<OrderTO>> {

	final MallService service;
	final int         state;
	final int         pageIndex;

	FetchMyOrdersOnSubscribe(MallService service, int state, int pageIndex) {
		this.service = service;
		this.state = state;
		this.pageIndex = pageIndex;
	}

	@Override
	public void call(Subscriber<? super ArrayList<OrderTO>> t) {
		service.fetchMyOrders(state, pageIndex, new OrderListCallback(t));
	}

}
