package com.rentelor.fzone.entity;

import java.util.ArrayList;

/**
 * Group ids posted to look up courses.
 */
public class GroupIdList {

	private ArrayList<String> groupIds;

	public ArrayList<String> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(ArrayList<String> groupIds) {
		this.groupIds = groupIds;
	}
}
