/*
 * Serializes any params object to JSON with Gson and POSTs it as the body of a ServiceTagRequestB.
 * TaggedSubscriberListParserB and TaggedSubscriberErrorRelayB deliver the outcome to the
 * subscriber. clazz and tag are held on this object, which both helpers receive.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

class BodyTaggedListOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final Object params;
	final String url;
	final BaseService service;
	final Class clazz;
	final String tag;
	
	
	BodyTaggedListOnSubscribe(BaseService service, Object params, String url, Class clazz, String tag) {
		this.params = params;
		this.url = url;
		this.service = service;
		this.clazz = clazz;
		this.tag = tag;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		JSONObject jsonPrar;
		Gson gson = new Gson();
		try {
			// The Gson text is reparsed into a JSONObject because the request takes a JSONObject
			// body. If that parse fails, the subscriber gets the JSONException and no subscription
			// is registered or request queued.
			jsonPrar = new JSONObject(gson.toJson(params));
			//添加订阅，当注销时取消请求
			service.addSubscription(subscriber, url);
			ServiceTagRequestB request = new ServiceTagRequestB(this, Request.Method.POST, url, jsonPrar, 
					new TaggedSubscriberListParserB(this, subscriber), new TaggedSubscriberErrorRelayB(this, subscriber));
			service.addRequest(request);
		} catch (JSONException e) {
			subscriber.onError(e);
		}
		
	}

}
