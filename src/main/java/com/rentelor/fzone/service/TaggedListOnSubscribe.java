/*
 * GET counterpart of BodyTaggedListOnSubscribe. It registers the subscriber under the URL, then
 * queues a body-less ServiceTagRequest whose TaggedSubscriberListParser and
 * TaggedSubscriberErrorRelay report to the subscriber. clazz and tag stay on this object, which
 * each of them receives.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;

import rx.Observable;
import rx.Subscriber;

class TaggedListOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final String url;
	final BaseService service;
	final Class clazz;
	final String tag;
	
	
	TaggedListOnSubscribe(BaseService service, String url, Class clazz, String tag) {
		this.url = url;
		this.service = service;
		this.clazz = clazz;
		this.tag = tag;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		//添加订阅，当注销时取消请求
		service.addSubscription(subscriber, url);
		ServiceTagRequest request = new ServiceTagRequest(this, Request.Method.GET, url, null, 
				new TaggedSubscriberListParser(this, subscriber), new TaggedSubscriberErrorRelay(this, subscriber));
		service.addRequest(request);
	}
}
