/*
 * Reports a failed customer import POST to the callback with the import address, and uses the
 * error's own toString text as the user message. The HTTP status is logged only when Volley
 * received a response; timeouts and connection failures carry no networkResponse.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.util.Logger;

class CustomerImportErrorListener implements Response.ErrorListener {
	private final AppointmentService service;
	private final ResultCallback<String> callback;

	CustomerImportErrorListener(AppointmentService service, ResultCallback<String> callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error.networkResponse != null)
			Logger.debug("errorCode:" + error.networkResponse.statusCode);
		callback.onError("http://dns.service.example:22009/F-ZoneService/customer/import", error, error.toString());
	}

}
