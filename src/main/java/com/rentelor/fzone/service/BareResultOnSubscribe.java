/*
 * Each time an Observable built on this is subscribed, it sends a body-less GET to one fixed URL.
 * The subscriber is registered under that URL first, and FzResultBareListener and
 * FzResultBareErrorListener report the outcome to it.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;

import rx.Observable;
import rx.Subscriber;

class BareResultOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final String url;
	final BaseService service;
	
	
	BareResultOnSubscribe(BaseService service, String url) {
		this.url = url;
		this.service = service;
	}

	

	@Override
	public void call(Subscriber<? super T> subscriber) {
		//添加订阅，当注销时取消请求
		service.addSubscription(subscriber, url);
		FzResultBareRequest request = new FzResultBareRequest(this, Request.Method.GET, url, null, 
				new FzResultBareListener(this, subscriber), new FzResultBareErrorListener(this, subscriber));
		service.addRequest(request);
	}
}
