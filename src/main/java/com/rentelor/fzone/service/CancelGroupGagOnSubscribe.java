/*
 * Removes a gag in a group by sending a DELETE whose query carries the group, the gagged user and
 * the acting user, and logs the URL before sending.
 */
package com.rentelor.fzone.service;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.util.Logger;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

class CancelGroupGagOnSubscribe implements Observable.OnSubscribe<Boolean> {

	final GroupService service;
	final String       groupId;
	final String       gagUserId;
	final String       userId;

	CancelGroupGagOnSubscribe(GroupService service, String groupId, String gagUserId, String userId) {
		this.service = service;
		this.groupId = groupId;
		this.gagUserId = gagUserId;
		this.userId = userId;
	}

	@Override
	public void call(Subscriber<? super Boolean> t) {

		// The gagged user fills userId and the caller fills operatorUserId: groupId g1, gagUserId
		// u2 and userId u9 give groupId=g1&userId=u2&operatorUserId=u9.
		String url = String.format("http://dns.service.example:22009/F-ZoneService/groupGag/delete?groupId=%s&userId=%s&operatorUserId=%s",
		        groupId, gagUserId, userId);

		Logger.debug(url);
		JsonObjectRequest loginJsonRequest = new JsonObjectRequest(Method.DELETE, url, (JSONObject) null, new CancelGroupGagListener(this, t),

		new CancelGroupGagErrorListener(this, t));

		service.addRequest(loginJsonRequest);

	}

}
