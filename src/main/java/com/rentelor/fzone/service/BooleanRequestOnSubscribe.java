/*
 * Each subscription sends a DELETE with no body to the URL the caller supplied. The outcome
 * reaches the subscriber through listeners that also hold this object.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

class BooleanRequestOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final GroupService service;
	final String       url;

	public BooleanRequestOnSubscribe(GroupService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {
		service.addRequest(new JsonObjectRequest(Method.DELETE, url, (JSONObject) null, new BooleanResultListener(this, t),

		new BooleanSubscriberErrorListener(this, t)));

	}

}
