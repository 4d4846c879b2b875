/*
 * Each subscription requests the user's devlivery list from service.getDevliveryList, passing a
 * DevliveryListSubscriber that holds this object and the subscriber to receive the result.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class GetDevliveryListOnSubscribe implements Observable.OnSubscribe<ArrayList<Devlivery>> {

	final DevliveryService service;
	final String         userId;

	GetDevliveryListOnSubscribe(DevliveryService service, String userId) {
		this.service = service;
		this.userId = userId;
	}

	@Override
	public void call(Subscriber<? super ArrayList<Devlivery>> t) {

		service.getDevliveryList(userId, new DevliveryListSubscriber(this, t));
	}

}
