/*
 * Passes a Volley transport error from the set-default-address POST to the ResultCallback, tagged
 * with the update-default endpoint and an empty info string.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateDefaultErrorListener implements Response.ErrorListener {
	final DevliveryService service;
	final ResultCallback callback;
	
	UpdateDefaultErrorListener(DevliveryService service,
			ResultCallback callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError("http://mall-service.example:22009/F-ZoneService/devlivery/update/default", error, "");
	}
}
