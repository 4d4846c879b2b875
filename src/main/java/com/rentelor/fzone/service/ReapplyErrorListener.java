/*
 * Volley error listener that reports failures to the callback under the fixed reapply address,
 * with an empty message, because it is not given a url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReapplyErrorListener implements Response.ErrorListener {
	final GroupCourseService owner;
	final ResultCallback callback;

	ReapplyErrorListener(GroupCourseService owner, ResultCallback resultCallback) {
		this.owner = owner;
		this.callback = resultCallback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError("http://api.service.example:22009/F-ZoneService/groupCourseApply/reapply", error, "");
	}
}
