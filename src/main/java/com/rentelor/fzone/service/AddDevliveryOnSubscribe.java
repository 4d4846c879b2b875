/*
 * Passes the devlivery to service.addDevlivery with a callback holding this object and the
 * subscriber. An AppRuntimeException thrown synchronously by that call becomes onError instead of
 * escaping subscribe.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.exception.AppRuntimeException;

import rx.Observable;
import rx.Subscriber;

class AddDevliveryOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final DevliveryService service;
	final Devlivery        devlivery;

	AddDevliveryOnSubscribe(DevliveryService service, Devlivery devlivery) {
		this.service = service;
		this.devlivery = devlivery;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {

		try {
			service.addDevlivery(devlivery, new DevliveryBooleanSubscriber(this, t));

		}
		catch (AppRuntimeException e) {
			t.onError(e);
		}
	}

}
