/*
 * Turns any Volley failure of the multi-project POST into onError, with the request URL and the
 * fixed retry-later message. AppointmentService pairs it with ProjectListListener for the success
 * side.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.entity.Project;

import java.util.List;

class ProjectsErrorListener implements Response.ErrorListener {
	private final AppointmentService service;
	private final ResultCallback<List<Project>> callback;
	private final String requestUrl;

	ProjectsErrorListener(AppointmentService service, ResultCallback<List<Project>> callback, String requestUrl) {
		this.service = service;
		this.callback = callback;
		this.requestUrl = requestUrl;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onError(requestUrl, error, "网络数据异常,请稍后再试");
	}

}
