/*
 * Volley error listener that reports a failed group request to the result callback, tagged with
 * its stored url and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupErrorListener implements Response.ErrorListener {
	final GroupCourseService owner;
	final ResultCallback callback;
	final String url;

	GroupErrorListener(GroupCourseService owner, ResultCallback resultCallback, String url) {
		this.owner = owner;
		this.callback = resultCallback;
		this.url = url;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(url, error, "");
	}
}
