/*
 * Volley listener that unwraps a MessageTO envelope from a JSON reply and delivers the CourseApply
 * inside it to the result callback.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.CourseApply;
import com.rentelor.fzone.entity.MessageTO;

import org.json.JSONObject;

class CourseApplyListener implements Response.Listener<JSONObject> {
	final GroupCourseService owner;
	final ResultCallback callback;
	final String url;

	CourseApplyListener(GroupCourseService owner, ResultCallback resultCallback, String url) {
		this.owner = owner;
		this.callback = resultCallback;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseCourseApply(response);
	}

	public void parseCourseApply(JSONObject json) {
		try {
			MessageTO messageTO = JSON.parseObject(json.toString(), MessageTO.class);
			// A successful envelope with no payload is still a success and delivers null; an
			// unsuccessful one becomes an error with an empty exception message.
			if (messageTO.isSuccess()) {
				if (messageTO.getObj() == null) {
					callback.onSucceed(null);
				} else {
					// The payload's string form is parsed by fastjson into a CourseApply, and any
					// parse failure goes to the catch below.
					String obj = messageTO.getObj().toString();
					CourseApply apply = JSON.parseObject(obj, CourseApply.class);
					callback.onSucceed(apply);
				}
			} else {
				callback.onError(url, new Exception(""), "");
			}
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}
}
