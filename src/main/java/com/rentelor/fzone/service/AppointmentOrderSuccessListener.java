/*
 * Converts the appointment order reply into an AppointmentOrder for the callback. onResponse
 * delegates to handleResponse, which checks the success flag and then maps the result object. A
 * false flag reports the server's msg, while malformed or incomplete JSON reports the generic
 * retry-later message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.AppointmentOrder;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AppointmentOrderSuccessListener implements Response.Listener<JSONObject> {
	private final AppointmentService service;
	private final ResultCallback<AppointmentOrder> callback;
	private final String requestUrl;

	AppointmentOrderSuccessListener(AppointmentService service, ResultCallback<AppointmentOrder> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		Logger.debug("requestAppointmentOrder==>" + response);
		try {
			if (response.getBoolean("success")) {
				AppointmentOrder order = new AppointmentOrder();
				// The fresh instance only serves as the receiver of jsonToObj; the object that
				// call returns is what reaches onSucceed. A missing result object throws
				// JSONException into the catch.
				order = order.jsonToObj(response.getJSONObject("result").toString());
				callback.onSucceed(order);
			} else {
				//Job Failed
				String msg = response.optString("msg");
				callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), msg);
			}
		} catch (JSONException ex) {
			callback.onError(requestUrl, ex, "网络数据异常,请稍后再试");
		}
	}

}
