/*
 * Bean for an application to join a group: the applicant's id, name, level and avatar, plus the
 * group's name, type and index.
 */
package com.rentelor.fzone.entity;

/**
 * Application to join a group.
 */
public class View_GroupJoinApply {

	private String applyId;
	/**
	 * Primitive long, read as 0 until set.
	 */
	private long userId;
	private String realName;
	/**
	 * Primitive int level id, read as 0 until set.
	 */
	private int userLevelId;
	private String newAvatarThumbnail;
	private String groupName;
	/**
	 * A String here, while View_Group keeps groupType as an int.
	 */
	private String groupType;
	/**
	 * Primitive long, read as 0 until set; nothing here ties it to a group id.
	 */
	private long groupIndex;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public int getUserLevelId() {
		return userLevelId;
	}

	public void setUserLevelId(int userLevelId) {
		this.userLevelId = userLevelId;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public long getGroupIndex() {
		return groupIndex;
	}

	public void setGroupIndex(long groupIndex) {
		this.groupIndex = groupIndex;
	}
}
