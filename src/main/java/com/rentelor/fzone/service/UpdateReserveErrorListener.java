/*
 * Error side of the reserve date update POST. It logs the HTTP status when Volley got a response
 * (none exists for timeouts or connection failures). It then reports the request URL and the
 * error's toString text as the user message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.util.Logger;

class UpdateReserveErrorListener implements Response.ErrorListener {

	private final AppointmentService service;
	private final ResultCallback<Boolean> callback;
	private final String requestUrl;

	UpdateReserveErrorListener(AppointmentService service,
                               ResultCallback<Boolean> callback,
                               String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error.networkResponse != null)
			Logger.debug("errorCode:" + error.networkResponse.statusCode);
		callback.onError(requestUrl, error, error.toString());
	}

}
