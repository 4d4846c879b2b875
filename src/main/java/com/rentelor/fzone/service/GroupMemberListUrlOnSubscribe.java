/*
 * Loads a member list from a URL the caller supplies, as a GET with no body sent through
 * service.addRequest, instead of going through getMemberList with a group id. Both listeners
 * receive this object and the subscriber.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.View_GroupUser;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

class GroupMemberListUrlOnSubscribe implements Observable.OnSubscribe<ArrayList<View_GroupUser>> {

	final GroupService service;
	final String       url;

	GroupMemberListUrlOnSubscribe(GroupService service, String url) {
		this.service = service;
		this.url = url;
	}

	@Override
	public void call(Subscriber<? super ArrayList<View_GroupUser>> t) {

		JsonObjectRequest groupRequest = new JsonObjectRequest(Method.GET, url, (JSONObject) null, new GroupMemberListListener(this, t),

		        new GroupMemberListErrorListener(this, t));

		service.addRequest(groupRequest);

	}

}
