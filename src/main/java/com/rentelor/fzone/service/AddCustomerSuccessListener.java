/*
 * Turns the customer import reply into a ResultCallback<String> outcome. Volley calls onResponse,
 * which hands off to handleResponse. A true success flag passes the server's msg to onSucceed. Any
 * other outcome goes to onError, tagged with the same import address that AppointmentService posts
 * to.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AddCustomerSuccessListener implements Response.Listener<JSONObject> {
	private final AppointmentService service;
	private final ResultCallback<String> callback;

	AddCustomerSuccessListener(AppointmentService service, ResultCallback<String> callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
	
	public void handleResponse(JSONObject response) {
		Logger.debug("addCustomerList:" + response);
		
		try {
			// getBoolean throws JSONException when success is missing or not a boolean; the catch
			// then reports it with an empty user message.
			boolean success = response.getBoolean("success");
			// optString yields an empty string when msg is absent, so onSucceed never receives
			// null from here.
			String msg = response.optString("msg");
			if (success) {
				callback.onSucceed(msg);
			} else {
				//Job Failed
				callback.onError("http://dns.service.example:22009/F-ZoneService/customer/import",
						new Exception(response.toString() + "succeed is false"), msg);
			}
		} catch (JSONException ex) {
			callback.onError("http://dns.service.example:22009/F-ZoneService/customer/import", ex, "");
		}
	}
}
