/*
 * Volley error listener for the reservation-details request: any failure goes to the callback with
 * the request URL and the same fixed message the success listener uses for unreadable replies.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.entity.AppointmentDetails;

class ReserveDetailsErrorListener implements Response.ErrorListener {
	private final AppointmentService service;
	private final ResultCallback<AppointmentDetails> callback;
	private final String requestUrl;

	ReserveDetailsErrorListener(AppointmentService service, ResultCallback<AppointmentDetails> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(requestUrl, error, "网络数据异常,请稍后再试");
	}
}
