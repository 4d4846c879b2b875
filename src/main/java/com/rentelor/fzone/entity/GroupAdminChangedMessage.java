package com.rentelor.fzone.entity;

/**
 * Event posted when the admins of a group change: admin count, the maximum and the group.
 */
public class GroupAdminChangedMessage {

	private int count;
	private int max;
	private String groupId;

	public GroupAdminChangedMessage(int count, int max, String groupId) {
		this.count = count;
		this.max = max;
		this.groupId = groupId;
	}

	public int getCount() {
		return count;
	}

	public int getMax() {
		return max;
	}

	public String getGroupId() {
		return groupId;
	}
}
