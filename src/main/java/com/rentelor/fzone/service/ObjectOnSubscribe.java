/*
 * Performs a body-less GET for a single object on each subscription. After registering the
 * subscriber under the URL, it queues an ObjectTaggedRequest whose GsonObjectListener and
 * ObjectErrorListener report to that subscriber. clazz is held on this object for them.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;

import rx.Observable;
import rx.Subscriber;

class ObjectOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final String url;
	final BaseService service;
	final Class clazz;
	
	ObjectOnSubscribe(BaseService service, String url, Class clazz) {
		this.url = url;
		this.service = service;
		this.clazz = clazz;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		//添加订阅，当注销时取消请求
		service.addSubscription(subscriber, url);
		ObjectTaggedRequest request = new ObjectTaggedRequest(this, Request.Method.GET, url, null, 
				new GsonObjectListener(this, subscriber), new ObjectErrorListener(this, subscriber));
		service.addRequest(request);
	}
}
