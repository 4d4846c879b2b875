/*
 * Copies a key/value map into a JSONObject and POSTs it as an FzResultRequest, after registering
 * the subscriber under the URL. FzResultListener and FzResultErrorListener report the outcome to
 * that subscriber.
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

class ParamsResultOnSubscribe<T> implements Observable.OnSubscribe<T> {
	
	final BaseService service;
	final HashMap<String, ?> para;
	final String url;
	
	ParamsResultOnSubscribe(BaseService service, HashMap<String, ?> para, String url) {
		this.service = service;
		this.para = para;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super T> subscriber) {
		JSONObject jsonPrar = new JSONObject();
		try {
			// Each entry becomes a top-level JSON field, so {page=1, size=20} gives
			// {"page":1,"size":20}. A null key makes put throw JSONException, which reaches
			// onError before anything is registered or queued. A null value leaves its key out.
			for (Map.Entry<String, ?> entry : para.entrySet()) {
				jsonPrar.put(entry.getKey(), entry.getValue());
			}
			Logger.debug("para:" + jsonPrar);
			//添加订阅，当注销时取消请求
			service.addSubscription(subscriber, url);
			//请求数据
			FzResultRequest request = new FzResultRequest(this, Request.Method.POST, url, jsonPrar, 
					new FzResultListener(this, subscriber), new FzResultErrorListener(this, subscriber));
			//添加请求
			service.addRequest(request);
		} catch (JSONException e) {
			subscriber.onError(e);
		}
		
	}

}
