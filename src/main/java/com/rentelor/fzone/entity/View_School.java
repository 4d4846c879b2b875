/*
 * Holds one school record as plain mutable state: each getter returns its field and each setter
 * overwrites it with no check, so nulls and any int pass through, and unset numbers read as 0.
 */
package com.rentelor.fzone.entity;

public class View_School{

	private String schoolId;
	private String schoolName;
	private String schoolImageUrl;
	private String schoolAddress;
	/**
	 * userId is a long while schoolId is a String, so the two ids cannot be compared without a
	 * conversion.
	 */
	private long userId;
	private int schoolAuth;
	private int groupCount;
	/**
	 * deleteFlag, schoolAuth and the counts are plain ints with no range check, and nothing here
	 * keeps the counts in step with any list.
	 */
	private int deleteFlag;
	private int userCount;
	public int getUserCount() {
		return userCount;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	/**
	 * schoolImage is a separate field from schoolImageUrl, and no accessor derives one from the
	 * other.
	 */
	private String schoolImage;

	public String getSchoolImage() {
		return schoolImage;
	}
	public void setSchoolImage(String schoolImage) {
		this.schoolImage = schoolImage;
	}
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getSchoolImageUrl() {
		return schoolImageUrl;
	}
	public void setSchoolImageUrl(String schoolImageUrl) {
		this.schoolImageUrl = schoolImageUrl;
	}
	public String getSchoolAddress() {
		return schoolAddress;
	}
	public void setSchoolAddress(String schoolAddress) {
		this.schoolAddress = schoolAddress;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public int getSchoolAuth() {
		return schoolAuth;
	}
	public void setSchoolAuth(int schoolAuth) {
		this.schoolAuth = schoolAuth;
	}
	public int getGroupCount() {
		return groupCount;
	}
	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
	public int getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

}
