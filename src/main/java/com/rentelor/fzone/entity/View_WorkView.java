package com.rentelor.fzone.entity;

/**
 * One record of a user viewing a work, joined with that viewer's profile, salon and level fields.
 * All fields are public as well as having accessors, so the setters can be bypassed. The ids are
 * primitive longs and read as 0 when unset.
 */
public class View_WorkView {
	
	public long viewId;
	public long viewUserId;
	public long viewWorkId;
	public String viewDate;
	
	public String avatarImageName;
	public String avatarImageThumbnail;
	
	/**
	 * Held alongside avatarImageName and avatarImageThumbnail. Nothing here keeps the two pairs in
	 * step.
	 */
	public String newAvatarImage;
	public String newAvatarThumbnail;
	
	public String realName;
	public String salonName;
	public String salonAddress;
	public String custId;
	public String compId;
	public String empId;
	public long userLevelId;
	/**
	 * Capitalized, unlike every other field, while its accessors are still named getLevelDesc and
	 * setLevelDesc. Code that reads fields directly must use LevelDesc.
	 */
	public String LevelDesc;
	/**
	 * @return the viewId
	 */
	public long getViewId() {
		return viewId;
	}
	/**
	 * @param viewId the viewId to set
	 */
	public void setViewId(long viewId) {
		this.viewId = viewId;
	}
	/**
	 * @return the viewUserId
	 */
	public long getViewUserId() {
		return viewUserId;
	}
	/**
	 * @param viewUserId the viewUserId to set
	 */
	public void setViewUserId(long viewUserId) {
		this.viewUserId = viewUserId;
	}
	/**
	 * @return the viewWorkId
	 */
	public long getViewWorkId() {
		return viewWorkId;
	}
	/**
	 * @param viewWorkId the viewWorkId to set
	 */
	public void setViewWorkId(long viewWorkId) {
		this.viewWorkId = viewWorkId;
	}
	/**
	 * @return the viewDate
	 */
	public String getViewDate() {
		return viewDate;
	}
	/**
	 * @param viewDate the viewDate to set
	 */
	public void setViewDate(String viewDate) {
		this.viewDate = viewDate;
	}
	/**
	 * @return the realName
	 */
	public String getRealName() {
		return realName;
	}
	/**
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * @return the salonName
	 */
	public String getSalonName() {
		return salonName;
	}
	/**
	 * @param salonName the salonName to set
	 */
	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}
	/**
	 * @return the salonAddress
	 */
	public String getSalonAddress() {
		return salonAddress;
	}
	/**
	 * @param salonAddress the salonAddress to set
	 */
	public void setSalonAddress(String salonAddress) {
		this.salonAddress = salonAddress;
	}
	/**
	 * @return the custId
	 */
	public String getCustId() {
		return custId;
	}
	/**
	 * @param custId the custId to set
	 */
	public void setCustId(String custId) {
		this.custId = custId;
	}
	/**
	 * @return the compId
	 */
	public String getCompId() {
		return compId;
	}
	/**
	 * @param compId the compId to set
	 */
	public void setCompId(String compId) {
		this.compId = compId;
	}
	/**
	 * @return the empId
	 */
	public String getEmpId() {
		return empId;
	}
	/**
	 * @param empId the empId to set
	 */
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	/**
	 * @return the levelDesc
	 */
	public String getLevelDesc() {
		return LevelDesc;
	}
	/**
	 * @param levelDesc the levelDesc to set
	 */
	public void setLevelDesc(String levelDesc) {
		// The parameter differs from the field only in case, so this unqualified assignment still
		// reaches the field. Renaming either one to match the other would require adding this.
		LevelDesc = levelDesc;
	}
	/**
	 * @return the userLevelId
	 */
	public long getUserLevelId() {
		return userLevelId;
	}
	/**
	 * @param userLevelId the userLevelId to set
	 */
	public void setUserLevelId(long userLevelId) {
		this.userLevelId = userLevelId;
	}
	/**
	 * @return the avatarImageName
	 */
	public String getAvatarImageName() {
		return avatarImageName;
	}
	/**
	 * @param avatarImageName the avatarImageName to set
	 */
	public void setAvatarImageName(String avatarImageName) {
		this.avatarImageName = avatarImageName;
	}
	/**
	 * @return the avatarImageThumbnail
	 */
	public String getAvatarImageThumbnail() {
		return avatarImageThumbnail;
	}
	/**
	 * @param avatarImageThumbnail the avatarImageThumbnail to set
	 */
	public void setAvatarImageThumbnail(String avatarImageThumbnail) {
		this.avatarImageThumbnail = avatarImageThumbnail;
	}
	/**
	 * @return the newAvatarImage
	 */
	public String getNewAvatarImage() {
		return newAvatarImage;
	}
	/**
	 * @param newAvatarImage the newAvatarImage to set
	 */
	public void setNewAvatarImage(String newAvatarImage) {
		this.newAvatarImage = newAvatarImage;
	}
	/**
	 * @return the newAvatarThumbnail
	 */
	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}
	/**
	 * @param newAvatarThumbnail the newAvatarThumbnail to set
	 */
	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}
}
