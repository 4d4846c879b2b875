/*
 * Maps the reserve date update reply onto a ResultCallback<Boolean>. A true success flag yields
 * onSucceed(true), and onSucceed is never called with false. A false flag reports the server's
 * msg, and a missing or malformed flag reports an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateReserveSuccessListener implements Response.Listener<JSONObject> {

	private final AppointmentService service;
	private final ResultCallback<Boolean> callback;
	private final String requestUrl;

	UpdateReserveSuccessListener(AppointmentService service,
                                 ResultCallback<Boolean> callback,
                                 String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		try {
			// getBoolean throws JSONException when success is absent or not a boolean, sending
			// control to the catch.
			if (response.getBoolean("success")) {
				callback.onSucceed(true);
			} else {
				//Job Failed
				String msg = response.optString("msg");
				callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), msg);
			}
		} catch (JSONException ex) {
			callback.onError(requestUrl, ex, "");
		}
	}
}
