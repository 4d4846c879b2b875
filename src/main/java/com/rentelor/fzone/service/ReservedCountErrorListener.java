/*
 * Volley error listener for the reservation-count request: every failure goes to the callback with
 * the request URL and a fixed message string.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReservedCountErrorListener implements Response.ErrorListener {
	private final AppointmentService service;
	private final ResultCallback<Integer> callback;
	private final String requestUrl;

	ReservedCountErrorListener(AppointmentService service, ResultCallback<Integer> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(requestUrl, error, "网络数据异常,请稍后再试");
	}
}
