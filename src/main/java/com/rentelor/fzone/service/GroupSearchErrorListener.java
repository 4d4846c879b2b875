/*
 * Volley error listener that reports failures to the callback under the fixed search-by-ids
 * address, with an empty message, because it is not given a url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupSearchErrorListener implements Response.ErrorListener {
	final GroupCourseService owner;
	final ResultCallback callback;

	GroupSearchErrorListener(GroupCourseService owner, ResultCallback resultCallback) {
		this.owner = owner;
		this.callback = resultCallback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError("http://api.service.example:22009/F-ZoneService/group/list/searchByIds", error, "");
	}
}
