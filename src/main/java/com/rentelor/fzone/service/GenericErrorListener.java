/*
 * Error side of the WechatTemplateService requests. It logs the HTTP status when a response
 * arrived, then passes the request URL, the VolleyError and its toString text to onError, so the
 * user message is the raw error description.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.util.Logger;

class GenericErrorListener implements Response.ErrorListener {
	private final WechatTemplateService service;
	private final ResultCallback<Boolean> callback;
	private final String requestUrl;

	GenericErrorListener(WechatTemplateService service, ResultCallback<Boolean> callback, String requestUrl) {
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
