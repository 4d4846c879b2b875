/*
 * Reads the reservation count from the JSON reply and passes it to the callback. A reply with
 * success false goes to onError with the server's msg, and unreadable JSON with a fixed message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the number of reservations from {success:true, result:n}.
 */
class ReservedCountSuccessListener implements Response.Listener<JSONObject> {
	private final AppointmentService service;
	private final ResultCallback<Integer> callback;
	private final String requestUrl;

	ReservedCountSuccessListener(AppointmentService service, ResultCallback<Integer> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		Logger.debug("requestReservedCount==>" + response);
		try {
			if (response.getBoolean("success")) {
				// getInt throws JSONException when result is missing or not numeric, reaching the
				// catch below.
				callback.onSucceed(response.getInt("result"));
			} else {
				String msg = response.optString("msg");
				callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), msg);
			}
		} catch (JSONException ex) {
			callback.onError(requestUrl, ex, "网络数据异常,请稍后再试");
		}
	}
}
