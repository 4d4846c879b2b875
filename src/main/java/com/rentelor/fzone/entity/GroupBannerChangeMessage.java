/*
 * Pairs a group ID with an int showBanner value and can be built empty or with both values set.
 * Unlike its neighbours, it does not extend JsonBean.
 */
package com.rentelor.fzone.entity;

public class GroupBannerChangeMessage {
	private String groupId;
	private int showBanner;
	
	public GroupBannerChangeMessage(){}
	public GroupBannerChangeMessage(String groupId,int showBanner){
		this.groupId=groupId;
		this.showBanner=showBanner;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public int getShowBanner() {
		return showBanner;
	}
	public void setShowBanner(int showBanner) {
		this.showBanner = showBanner;
	}
}
