/*
 * Turns the reserve times reply into a list of ReserveTime objects. onResponse delegates to
 * handleResponse, which requires success to be true. It reads the first entry of the result array
 * and converts each element of its reserveTimes array. A false flag reports the server's msg. Any
 * missing field or bad JSON reports the retry-later message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.ReserveTime;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReserveTimesSuccessListener implements Response.Listener<JSONObject> {
	private final AppointmentService service;
	private final ResultCallback<ArrayList<ReserveTime>> callback;
	private final String requestUrl;

	ReserveTimesSuccessListener(AppointmentService service,
                                ResultCallback<ArrayList<ReserveTime>> callback,
                                String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(JSONObject response) {
		try {
			if (response.getBoolean("success")) {
				// Only the first element of result is used. An empty result array makes
				// getJSONObject(0) throw, which the catch reports with the retry-later message.
				JSONObject resJson = response.getJSONArray("result").getJSONObject(0);
				JSONArray reserveTimeJsonArray = resJson.getJSONArray("reserveTimes");
				ArrayList<ReserveTime> reserveTimes = new ArrayList<ReserveTime>();
				// Each entry goes through a throwaway ReserveTime's jsonToObj, and the returned
				// object is cast and kept. An empty reserveTimes array delivers an empty list, not
				// an error.
				for (int i = 0; i < reserveTimeJsonArray.length(); i++) {
					ReserveTime rt = new ReserveTime();
					rt = (ReserveTime) rt.jsonToObj(reserveTimeJsonArray.get(i).toString());
					reserveTimes.add(rt);
				}
				callback.onSucceed(reserveTimes);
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
