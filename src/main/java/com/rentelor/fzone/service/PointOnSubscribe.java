/*
 * Emits an Integer from a Volley GET whose reply arrives as a string. PointSuccessListener and
 * PointErrorListener both receive the subscriber, so the value emitted and any failure come from
 * their handling of the reply.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import rx.Observable;
import rx.Subscriber;

class PointOnSubscribe implements Observable.OnSubscribe<Integer> {
	
	final UserService service;
	final String url;
	
	PointOnSubscribe(UserService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super Integer> subscriber) {
		StringRequest sRequest = new StringRequest(Request.Method.GET,
				url, new PointSuccessListener(
						this, subscriber), new PointErrorListener(
						this, subscriber));
		service.addRequest(sRequest);
	}
	

}
