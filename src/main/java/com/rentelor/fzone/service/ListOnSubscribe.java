/*
 * Each subscription registers the subscriber under its URL with the service, then queues a
 * body-less TaggedJsonObjectRequest. SubscriberListParser and SubscriberErrorRelay report the
 * outcome to that subscriber. clazz is held on this object, which the request and both helpers
 * receive.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;

import rx.Observable;
import rx.Subscriber;

/**
 * RxJava实现，以GET方式请求接口
 */
class ListOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final String url;
	final BaseService service;
	final Class clazz;
	
	ListOnSubscribe(BaseService service, String url, Class clazz) {
		this.url = url;
		this.service = service;
		this.clazz = clazz;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		//添加订阅，当注销时取消请求
		service.addSubscription(subscriber, url);
		TaggedJsonObjectRequest request = new TaggedJsonObjectRequest(this, Request.Method.GET, url, null, 
				new SubscriberListParser(this, subscriber), new SubscriberErrorRelay(this, subscriber));
		service.addRequest(request);
	}
}
