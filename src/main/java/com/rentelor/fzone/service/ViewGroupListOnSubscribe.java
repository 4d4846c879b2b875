/*
 * Fetches group views from a URL the caller supplies, sending the request through
 * service.addRequest with listeners that hold this object and the subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.View_Group;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ViewGroupListOnSubscribe implements Observable.OnSubscribe<List<View_Group>> {

	final GroupService service;
	final String       url;

	ViewGroupListOnSubscribe(GroupService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super List<View_Group>> t) {

		// With no method argument and a null body, Volley's JsonObjectRequest sends a GET.
		JsonObjectRequest groupRequest = new JsonObjectRequest(url, null, new ViewGroupListener(this, t),

		        new ViewGroupErrorListener(this, t));

		service.addRequest(groupRequest);

	}

}
