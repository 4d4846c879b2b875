/*
 * Reports a failed reserve times request to the callback. It uses the request URL that
 * AppointmentService built from shop, designer and date, and the error's toString text as the user
 * message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.entity.ReserveTime;

import java.util.ArrayList;

class ReserveTimesErrorListener implements Response.ErrorListener {
	private final AppointmentService service;
	private final ResultCallback<ArrayList<ReserveTime>> callback;
	private final String requestUrl;

	ReserveTimesErrorListener(AppointmentService service,
                              ResultCallback<ArrayList<ReserveTime>> callback,
                              String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(requestUrl, error, error.toString());
	}

}
