/*
 * Bean for one rank row. Its twelve fields are public, and only six of them have getters.
 */
package com.rentelor.fzone.entity;

/**
 * Entry of a rank list.
 */
public class View_Rank {

	/**
	 * With no setters and only six getters, custId, empId, levelDesc, workCount, fansCount and
	 * workScore are reachable only as fields.
	 */
	public int rowNumber;
	public long userId;
	public String realName;
	public String custId;
	public String empId;
	public int userLevelId;
	public String levelDesc;
	public String newAvatarThumbnail;
	public int workCount;
	public int fansCount;
	public int workScore;
	public int selectedWorkWeekCount;

	public int getRowNumber() {
		return rowNumber;
	}

	public long getUserId() {
		return userId;
	}

	public String getRealName() {
		return realName;
	}

	public int getUserLevelId() {
		return userLevelId;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public int getSelectedWorkWeekCount() {
		return selectedWorkWeekCount;
	}
}
