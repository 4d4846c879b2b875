/*
 * Serializable bean for a group, covering its ids, name, type, description, city, category,
 * images, password, join rule, fees, dates, owner, member count, school, banner, delete flag and
 * member list. Almost every member is a plain accessor. checkBannerImage is the only logic: it
 * reads the two banner image fields and ignores showBanner. No field is derived from another; for
 * example, userCount is not computed from groupUserList.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Group (class or college) with its owner, school, banner and members.
 */
public class View_Group implements Serializable {

	private String groupId;
	/**
	 * This second id is a separate String, with no link to groupId.
	 */
	private String imGroupId;
	private String groupName;
	/**
	 * Integer code; no range is enforced here.
	 */
	private int groupType;
	private String groupDesc;
	private String groupCity;
	private String category;
	/**
	 * Like the banner, the group image has both an image field and a URL field, and each is set on
	 * its own.
	 */
	private String groupImage;
	private String groupImageUrl;
	/**
	 * Stored as a plain String, with no check on it here.
	 */
	private String groupPassword;
	private int joinType;
	/**
	 * Both fees are primitive doubles reading 0.0 until set; totalApplicationFee is not computed
	 * from applicationFee here.
	 */
	private double applicationFee;
	private double totalApplicationFee;
	/**
	 * Dates are unparsed Strings, so nothing here checks that endDate follows beginDate.
	 */
	private String beginDate;
	private String endDate;
	/**
	 * Primitive long, so an unset owner id reads as 0.
	 */
	private long userId;
	private String realName;
	private String newAvatarThumbnail;
	/**
	 * Stored count, independent of the size of groupUserList.
	 */
	private int userCount;
	private String schoolId;
	private String schoolName;
	private String schoolAddress;
	/**
	 * Integer flag read as 0 until set.
	 */
	private int schoolAuth;
	/**
	 * checkBannerImage does not consult this flag, so a banner can count as set while this is 0.
	 */
	private int showBanner;
	private String bannerImage;
	private String bannerImageUrl;
	private String bannerUrl;
	/**
	 * Integer flag read as 0 until set; nothing in this class filters on it.
	 */
	private int deleteFlag;
	/**
	 * The member list is stored by reference and may be null.
	 */
	private List<View_GroupUser> groupUserList;

	/** True when the group has a banner image set. */
	public boolean checkBannerImage() {
		// A field counts only when it is non-null and has non-space text, and the null check runs
		// first so trim never sees null. For example, bannerImage "   " with bannerImageUrl
		// "b.png" gives false || true = true, while both null gives false.
		return (bannerImage != null && bannerImage.trim().length() > 0)
				|| (bannerImageUrl != null && bannerImageUrl.trim().length() > 0);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getImGroupId() {
		return imGroupId;
	}

	public void setImGroupId(String imGroupId) {
		this.imGroupId = imGroupId;
	}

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

	public String getGroupImageUrl() {
		return groupImageUrl;
	}

	public void setGroupImageUrl(String groupImageUrl) {
		this.groupImageUrl = groupImageUrl;
	}

	public String getGroupPassword() {
		return groupPassword;
	}

	public void setGroupPassword(String groupPassword) {
		this.groupPassword = groupPassword;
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

	public double getTotalApplicationFee() {
		return totalApplicationFee;
	}

	public void setTotalApplicationFee(double totalApplicationFee) {
		this.totalApplicationFee = totalApplicationFee;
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

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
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

	public String getSchoolAddress() {
		return schoolAddress;
	}

	public void setSchoolAddress(String schoolAddress) {
		this.schoolAddress = schoolAddress;
	}

	public int getSchoolAuth() {
		return schoolAuth;
	}

	public void setSchoolAuth(int schoolAuth) {
		this.schoolAuth = schoolAuth;
	}

	public int getShowBanner() {
		return showBanner;
	}

	public void setShowBanner(int showBanner) {
		this.showBanner = showBanner;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public List<View_GroupUser> getGroupUserList() {
		return groupUserList;
	}

	public void setGroupUserList(List<View_GroupUser> groupUserList) {
		this.groupUserList = groupUserList;
	}
}
