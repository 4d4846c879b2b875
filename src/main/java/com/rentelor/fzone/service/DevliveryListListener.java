/*
 * Parses the reply to the address-list GET. When success is true, it rebuilds each element of the
 * rows array as a Devlivery and hands the ArrayList to the ResultCallback. Otherwise it reports an
 * error tagged with the request URL.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.Devlivery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DevliveryListListener implements Response.Listener {
	
	final DevliveryService service;
	final ResultCallback callback;
	final String url;
	
	DevliveryListListener(DevliveryService service, ResultCallback callback,
			String url) {
		this.service = service;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((JSONObject) response);
	}
	
	public void handleResponse(JSONObject response) {
		Log.d("WTM", "requestDevliveryList:" + response.toString());
		try {
			boolean succeed = response.getBoolean("success");
			if (succeed) {
				// rows is read as text and reparsed, so it must hold a JSON array. An empty array
				// yields an empty list and still counts as success.
				String devliveryList = response.getString("rows");
				JSONArray jDevliveryList = new JSONArray(devliveryList);
				ArrayList<Devlivery> result = new ArrayList<Devlivery>();
				Devlivery devlivery;
				// Each element goes through its JSON text into a fresh Devlivery's jsonToObj, and
				// the value returned is cast back to Devlivery. A two-element rows array therefore
				// gives a two-element list in the same order.
				for (int i = 0; i < jDevliveryList.length(); i++) {
					String jsonResult = jDevliveryList.getJSONObject(i)
							.toString();
					devlivery = (Devlivery) new Devlivery().jsonToObj(jsonResult);
					result.add(devlivery);
				}
				callback.onSucceed(result);
			} else {
				String msg = response.optString("msg");
				Exception exception = new Exception(response.toString()
						+ "succeed is false");
				callback.onError(url, exception, msg);
			}
		} catch (Exception e) {
			// A missing success or rows field, or an element that fails to parse, ends up here
			// with an empty info string. No partial list is delivered.
			callback.onError(url, e, "");
		}
	}

}
