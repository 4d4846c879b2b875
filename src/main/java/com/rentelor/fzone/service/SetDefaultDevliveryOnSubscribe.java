/*
 * Each subscription marks one devlivery as the user's default through service.setDefaultDevlivery,
 * with a DevliveryBooleanCallback holding this object and the subscriber for the Boolean result.
 */
package com.rentelor.fzone.service;

import rx.Observable;
import rx.Subscriber;

class SetDefaultDevliveryOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final DevliveryService service;
	final String userId;
	final String devliveryId;

	SetDefaultDevliveryOnSubscribe(DevliveryService service, String userId, String devliveryId) {
		this.service = service;
		this.userId = userId;
		this.devliveryId = devliveryId;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {

		service.setDefaultDevlivery(userId, devliveryId, new DevliveryBooleanCallback(this, t));
	}

}
