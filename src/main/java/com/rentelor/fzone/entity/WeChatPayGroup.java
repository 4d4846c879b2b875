/*
 * Pairs a group id string with a View_Group object, set through the two-argument constructor or
 * through the setters.
 */
package com.rentelor.fzone.entity;

public class WeChatPayGroup {
	private String groupId;
	private View_Group view_group;
	
	public WeChatPayGroup() {
		
	}
	
	/**
	 * Stores both arguments as given, with no null check.
	 */
	public WeChatPayGroup(String groupId, View_Group view_group) {
		this.groupId = groupId;
	    this.view_group = view_group;
		
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public View_Group getView_group() {
		return view_group;
	}
	public void setView_group(View_Group view_group) {
		this.view_group = view_group;
	}
	
	
}
