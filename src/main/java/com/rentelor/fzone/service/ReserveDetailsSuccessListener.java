/*
 * Turns the reservation-details JSON reply into an AppointmentDetails through Gson and hands it to
 * the callback. A reply with success false goes to onError carrying the server's msg. Unreadable
 * JSON goes to onError with a fixed message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one reservation from {success:true, result:{...}}.
 */
class ReserveDetailsSuccessListener implements Response.Listener<JSONObject> {
	private final AppointmentService service;
	private final ResultCallback<AppointmentDetails> callback;
	private final String requestUrl;

	ReserveDetailsSuccessListener(AppointmentService service, ResultCallback<AppointmentDetails> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		Logger.debug("requestAppointmentDetails==>" + response);
		try {
			// getBoolean throws JSONException when success is missing or not a boolean, which
			// lands in the first catch.
			if (response.getBoolean("success")) {
				AppointmentDetails details = new Gson().fromJson(
						response.getJSONObject("result").toString(), AppointmentDetails.class);
				callback.onSucceed(details);
			} else {
				String msg = response.optString("msg");
				// optString returns an empty string when msg is absent, so the callback can
				// receive an empty message.
				callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), msg);
			}
		} catch (JSONException ex) {
			callback.onError(requestUrl, ex, "网络数据异常,请稍后再试");
		} catch (JsonSyntaxException ex) {
			callback.onError(requestUrl, ex, "网络数据异常,请稍后再试");
		}
	}
}
