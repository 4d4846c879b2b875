/*
 * Bridges ResultCallback to an RxJava subscriber for SetDefaultDevliveryOnSubscribe. A success
 * result is cast to Boolean and emitted with onNext, while an error passes only the exception to
 * onError, dropping the request tag and info text.
 */
package com.rentelor.fzone.service;

import rx.Subscriber;

class DevliveryBooleanCallback implements ResultCallback {
	final SetDefaultDevliveryOnSubscribe onSubscribe;
	final rx.Subscriber subscriber;
	
	DevliveryBooleanCallback(SetDefaultDevliveryOnSubscribe onSubscribe, Subscriber subscriber) {
		this.onSubscribe = onSubscribe;
		this.subscriber = subscriber;
	}

	@Override
	public void onSucceed(Object result) {
		emitResult((Boolean) result);
	}

	public void emitResult(Boolean result) {
		subscriber.onNext(result);
	}

	@Override
	public void onError(String requestTag, Exception e, String info) {
		subscriber.onError(e);
	}}
