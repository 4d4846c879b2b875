/*
 * Volley listener that reads a string reply as a boolean and hands it to the result callback,
 * reporting failures with the request url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

class ApplyBooleanListener implements Response.Listener<String> {
	final GroupCourseService owner;
	final ResultCallback callback;
	final String url;

	ApplyBooleanListener(GroupCourseService owner, ResultCallback resultCallback, String url) {
		this.owner = owner;
		this.callback = resultCallback;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		handleBoolean(response);
	}

	public void handleBoolean(String str) {
		try {
			// Any body other than a case-insensitive true, null included, yields false rather than
			// an error.
			callback.onSucceed(Boolean.parseBoolean(str));
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}
}
