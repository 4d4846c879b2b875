/*
 * Volley success listener for the add-address POST sent by DevliveryService.addDevlivery. It reads
 * the reply's success flag and reports true through the ResultCallback. Otherwise it wraps the
 * reply's msg text in an AppException and reports an error tagged with the add endpoint.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;

import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

class AddDevliveryListener implements Response.Listener {

	
	final DevliveryService service;
	final ResultCallback callback;
	
	AddDevliveryListener(DevliveryService service, ResultCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject response) {
		Log.d("WTM", "addDevlivery:" + response);
		try {
			boolean succeed = response.getBoolean("success");
			if (succeed) {
				callback.onSucceed(true);
			} else {
				String msg = response.optString("msg");
				AppException exception = new AppException(msg);
				callback.onError("http://mall-service.example:22009/F-ZoneService/devlivery/add", exception, msg);
			}
		} catch (Exception e) {
			// A missing or non-boolean success field throws here, as does any exception raised
			// inside the callback. Either way it is reported with an empty info string.
			callback.onError("http://mall-service.example:22009/F-ZoneService/devlivery/add", e, "");
		}
	}

}
