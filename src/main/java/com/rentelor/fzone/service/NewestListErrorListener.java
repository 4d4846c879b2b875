/*
 * Forwards any Volley failure of the newest work list request to the callback. It passes the
 * request URL and an empty user message, whatever kind of error occurred.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.entity.View_Work;

import java.util.List;

class NewestListErrorListener implements Response.ErrorListener {
	private final WorkService service;
	private final ResultCallback<List<View_Work>> callback;
	private final String requestUrl;

	NewestListErrorListener(WorkService service, ResultCallback<List<View_Work>> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(requestUrl, error, "");
	}

}
