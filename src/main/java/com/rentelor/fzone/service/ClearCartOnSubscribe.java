/*
 * On each subscription, sends a DELETE with no body to the given cart URL. The reply goes to
 * SuccessFlagListener and network failures go to ShoppingCartErrorListener, and both are given the
 * subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

class ClearCartOnSubscribe implements Observable.OnSubscribe<Boolean> {
	
	final ShoppingCartService service;
	final String url;
	
	ClearCartOnSubscribe(ShoppingCartService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super Boolean> subscriber) {
		//创建请求
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, url, (JSONObject) null, new SuccessFlagListener(this, subscriber),
				new ShoppingCartErrorListener(this, subscriber));
		service.addRequest(request);
	}
}
