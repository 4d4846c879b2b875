/*
 * Passes the edited devlivery to service.updateDevlivery with a DevliveryBooleanSubscriberTwo that
 * wraps this object and the subscriber. No exceptions are caught here.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;

import rx.Observable;
import rx.Subscriber;

class UpdateDevliveryOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final DevliveryService service;
	final Devlivery        devlivery;

	UpdateDevliveryOnSubscribe(DevliveryService service, Devlivery devlivery) {
		this.service = service;
		this.devlivery = devlivery;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {

		service.updateDevlivery(devlivery, new DevliveryBooleanSubscriberTwo(this, t));
	}
}
