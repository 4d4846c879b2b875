/*
 * Volley listener that checks the success flag of a JSON reply and reports either an empty-string
 * success or an AppException carrying the server's msg to the callback.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

class JsonSuccessListener implements Response.Listener<JSONObject> {
	final GroupCourseService owner;
	final ResultCallback callback;
	final String url;

	JsonSuccessListener(GroupCourseService owner, ResultCallback resultCallback, String url) {
		this.owner = owner;
		this.callback = resultCallback;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {
		handleResult(response);
	}

	public void handleResult(JSONObject json) {
		try {
			// A missing or non-boolean success field throws and reaches the catch; optString turns
			// a missing msg into an empty string.
			boolean success = json.getBoolean("success");
			if (success) {
				callback.onSucceed("");
			} else {
				String msg = json.optString("msg");
				callback.onError(url, new AppException(msg), msg);
			}
		} catch (JSONException e) {
			callback.onError(url, e, "");
		}
	}
}
