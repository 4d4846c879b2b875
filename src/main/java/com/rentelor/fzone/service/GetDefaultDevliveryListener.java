/*
 * Parses the default-address reply. When success is true, the obj field is rebuilt as a Devlivery
 * and passed to onSucceed. Otherwise the msg text and an exception holding the whole reply go to
 * onError under the request URL.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.Devlivery;

import org.json.JSONObject;

class GetDefaultDevliveryListener implements Response.Listener {

	final DevliveryService service;
	final ResultCallback callback;
	final String url;
	
	GetDefaultDevliveryListener(DevliveryService service,
			ResultCallback callback, String url) {
		this.service = service;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject response) {
		Log.d("WTM", "getDefaultDevlivery:" + response.toString());
		try {
			boolean succeed = response.getBoolean("success");
			if (succeed) {
				// obj is read as text and then parsed, so a missing obj field throws and is
				// reported through the catch with empty info.
				String jsonResult = response.getString("obj");
				Devlivery result = (Devlivery) new Devlivery().jsonToObj(jsonResult);
				callback.onSucceed(result);
			} else {
				String msg = response.optString("msg");
				Exception exception = new Exception(response.toString()
						+ "succeed is false");
				callback.onError(url, exception, msg);
			}
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}
}
