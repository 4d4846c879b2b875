/*
 * Handles the reply to an AppointmentService list request. When success is true, fastjson parses
 * the result field into a List<Project> for onSucceed. Otherwise msg and an exception carrying the
 * whole reply go to onError under the URL.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.Project;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectListListener implements Response.Listener {

	final AppointmentService service;
	final ResultCallback callback;
	final String url;

	ProjectListListener(AppointmentService service, ResultCallback callback,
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
		try {
			boolean succeed = response.getBoolean("success");
			if (succeed) {
				String jsonResult = response.getString("result");
				List<Project> result = JSON
						.parseArray(jsonResult, Project.class);
				callback.onSucceed(result);
			} else {
				String msg = response.optString("msg");
				Exception exception = new Exception(response.toString()
						+ "succeed is false");
				callback.onError(url, exception, msg);
			}
		} catch (JSONException e) {
			// A missing success or result field is reported with a fixed user-facing message
			// instead of an empty info string.
			callback.onError(url, e, "网络数据异常,请稍后再试");
		}

	}

}
