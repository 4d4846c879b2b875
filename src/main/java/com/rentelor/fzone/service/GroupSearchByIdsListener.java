/*
 * Volley listener for looking up several groups by id: the rows of the MessageTO envelope map each
 * id to a group's JSON, and the callback gets a list in the order of the ids it was built with.
 * Errors name the search-by-ids address, since no url is stored.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GroupSearchByIdsListener implements Response.Listener<JSONObject> {
	final GroupCourseService owner;
	final ArrayList<String> ids;
	final ResultCallback callback;

	GroupSearchByIdsListener(GroupCourseService owner, ArrayList<String> ids, ResultCallback resultCallback) {
		this.owner = owner;
		this.ids = ids;
		this.callback = resultCallback;
	}

	@Override
	public void onResponse(JSONObject response) {
		parseGroupList(response);
	}

	public void parseGroupList(JSONObject json) {
		try {
			MessageTO messageTO = JSON.parseObject(json.toString(), MessageTO.class);
			if (messageTO.isSuccess()) {
				// A success without rows delivers null, not an empty list.
				if (messageTO.getRows() != null) {
					String rows = messageTO.getRows().toString();
					JSONObject jsonObject = new JSONObject(rows);
					List<View_Group> groupList = new ArrayList<View_Group>();
					// Ids missing from rows are skipped and an empty value yields a blank
					// View_Group, so ids a, b, c with rows holding a group for a and an empty
					// string for b give a two-item list.
					for (String id : ids) {
						if (jsonObject.has(id)) {
							String gstr = jsonObject.getString(id);
							if (!StringUtils.emptyIfNull(gstr).equals("")) {
								View_Group group = JSON.parseObject(gstr, View_Group.class);
								groupList.add(group);
							} else {
								groupList.add(new View_Group());
							}
						}
					}
					callback.onSucceed(groupList);
				} else {
					callback.onSucceed(null);
				}
			} else {
				callback.onError("http://api.service.example:22009/F-ZoneService/group/list/searchByIds", new Exception(""), "");
			}
		} catch (Exception e) {
			callback.onError("http://api.service.example:22009/F-ZoneService/group/list/searchByIds", e, "");
		}
	}
}
