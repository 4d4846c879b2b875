/*
 * Copies a key/value map into a JSONObject and logs it, then POSTs a ParamStringRequest to the
 * URL. FzServerResultListener and FzServerErrorListener report the outcome to the subscriber. Here
 * the request is queued first and the subscriber is registered under the URL afterwards.
 */
package com.rentelor.fzone.service;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.rentelor.fzone.util.Logger;

import rx.Observable;
import rx.Subscriber;

class ParamsStringOnSubscribe<T> implements Observable.OnSubscribe<T> {

	final BaseService service;
	final HashMap<String, ?> para;
	final String url;
	
	ParamsStringOnSubscribe(BaseService service, HashMap<String, ?> para, String url) {
		this.service = service;
		this.para = para;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		JSONObject jsonPrar = new JSONObject();
		try {
			// Entries become top-level fields, so {id=3} gives {"id":3}. A JSONException while
			// copying them, such as one from a null key, goes to onError before any request is
			// queued.
			for (Map.Entry<String, ?> entry : para.entrySet()) {
				jsonPrar.put(entry.getKey(), entry.getValue());
			}
			Logger.debug("para:" + jsonPrar);
			//请求数据
			ParamStringRequest request = new ParamStringRequest(this, Request.Method.POST, url,
					new FzServerResultListener(this, subscriber), new FzServerErrorListener(this, subscriber));
			//添加请求
			service.addRequest(request);
			//添加订阅，当注销时取消请求
			service.addSubscription(subscriber, url);
		} catch (JSONException e) {
			subscriber.onError(e);
		}
		
	}

}
