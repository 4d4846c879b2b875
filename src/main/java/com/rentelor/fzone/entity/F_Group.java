/*
 * Gathers the settings of one group: name, type, description, city, category, image, password,
 * imGroupId, join rule, fee, date range, school name and a user id. The fields are independent
 * properties, and nothing here derives one from another or checks that they agree, such as the end
 * date following the begin date.
 */
package com.rentelor.fzone.entity;

/**
 * Group (class) posted when a group is created or edited.
 */
public class F_Group {

	private String groupName;
	/**
	 * groupType and joinType are ints that read as 0 when never set, and this class defines no
	 * constants for their codes.
	 */
	private int groupType;
	private String groupDesc;
	private String groupCity;
	private String category;
	private String groupImage;
	/**
	 * The password is kept as a plain string and is returned unchanged by its getter.
	 */
	private String groupPassword;
	private String imGroupId;
	private int joinType;
	/**
	 * applicationFee is a double, so an amount such as 0.1 is stored in binary and may not be
	 * exact.
	 */
	private double applicationFee;
	/**
	 * Both dates are strings without a format rule; comparing them as text orders them correctly
	 * only if every value uses one fixed, zero-padded layout.
	 */
	private String beginDate;
	private String endDate;
	private String schoolName;
	/**
	 * userId is a long, so an unset value reads as 0.
	 */
	private long userId;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getGroupCity() {
		return groupCity;
	}

	public void setGroupCity(String groupCity) {
		this.groupCity = groupCity;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getGroupImage() {
		return groupImage;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	public String getGroupPassword() {
		return groupPassword;
	}

	public void setGroupPassword(String groupPassword) {
		this.groupPassword = groupPassword;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

	public int getJoinType() {
		return joinType;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public double getApplicationFee() {
		return applicationFee;
	}

	public void setApplicationFee(double applicationFee) {
		this.applicationFee = applicationFee;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
