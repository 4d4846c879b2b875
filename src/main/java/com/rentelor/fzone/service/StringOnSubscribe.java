/*
 * On each subscription, registers the subscriber under the URL and then queues a
 * TaggedStringRequest GET. SubscriberResponseListener and SubscriberErrorListener report the reply
 * or failure to that subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;

import rx.Observable;
import rx.Subscriber;

/**
 * RxJava实现，接口结果为字符串
 */
class StringOnSubscribe implements Observable.OnSubscribe<String> {
	
	final BaseService service;
	final String url;
	
	StringOnSubscribe(BaseService service, String url) {
		this.service = service;
		this.url = url;
	}
	
	@Override
	public void call(Subscriber<? super String> subscriber) {
		//添加订阅，当注销时取消请求
		service.addSubscription(subscriber, url);
		TaggedStringRequest request = new TaggedStringRequest(this, Request.Method.GET, url,
				new SubscriberResponseListener(this, subscriber), new SubscriberErrorListener(this, subscriber));
		service.addRequest(request);
	}	
}
