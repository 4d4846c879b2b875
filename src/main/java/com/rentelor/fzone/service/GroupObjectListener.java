/*
 * Volley listener that unwraps a MessageTO envelope and delivers the group list held in its
 * payload to the result callback, or an error tagged with the request url.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;

import java.util.List;

import org.json.JSONObject;

class GroupObjectListener implements Response.Listener<JSONObject> {
	final GroupCourseService owner;
	final ResultCallback callback;
	final String url;

	GroupObjectListener(GroupCourseService owner, ResultCallback resultCallback, String url) {
		this.owner = owner;
		this.callback = resultCallback;
		this.url = url;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseGroupListResult(response);
	}

	public void parseGroupListResult(JSONObject json) {
		try {
			MessageTO messageTO = JSON.parseObject(json.toString(), MessageTO.class);
			if (messageTO.isSuccess()) {
				// The payload's string form must be a JSON array; fastjson maps each element to a
				// View_Group, and any parse failure goes to the catch below.
				String obj = messageTO.getObj().toString();
				List<View_Group> groupList = JSON.parseArray(obj, View_Group.class);
				callback.onSucceed(groupList);
			} else {
				callback.onError(url, new Exception(""), "");
			}
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}
}
