/*
 * Bridges ResultCallback to an RxJava subscriber for GetDefaultDevliveryOnSubscribe. A success
 * result is cast to Devlivery and emitted with onNext, while an error passes only the exception to
 * onError, dropping the request tag and info text.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;

import rx.Subscriber;

class DevliveryCallback implements ResultCallback {
	final GetDefaultDevliveryOnSubscribe onSubscribe;
	final rx.Subscriber subscriber;
	
	DevliveryCallback(GetDefaultDevliveryOnSubscribe onSubscribe, Subscriber subscriber) {
		this.onSubscribe = onSubscribe;
		this.subscriber = subscriber;
	}

	@Override
	public void onSucceed(Object result) {
		emitDevlivery((Devlivery) result);
	}

	public void emitDevlivery(Devlivery result) {
		subscriber.onNext(result);
	}

	@Override
	public void onError(String requestTag, Exception e, String info) {
		subscriber.onError(e);
	}}
