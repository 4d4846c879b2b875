/*
 * Each subscription looks up the user's default devlivery by calling service.getDefaultDevlivery,
 * with a DevliveryCallback wrapping this object and the subscriber.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;

import rx.Observable;
import rx.Subscriber;

class GetDefaultDevliveryOnSubscribe implements Observable.OnSubscribe<Devlivery> {

	final DevliveryService service;
	final String userId;

	GetDefaultDevliveryOnSubscribe(DevliveryService service, String userId) {
		this.service = service;
		this.userId = userId;
	}

	@Override
	public void call(Subscriber<? super Devlivery> t) {

		service.getDefaultDevlivery(userId, new DevliveryCallback(this, t));
	}

}
