package com.rentelor.fzone.entity;

import java.util.List;

/**
 * A zone post joined with its creator's name, level and salon ids. zoneId is a String while
 * createUserId is a long, so look-ups by either must use the matching type.
 */
public class View_Zone {
	private String zoneId;
	private String zoneContent;
	private long createUserId;
	private String createDate;
	private String fromTerminal;
	/**
	 * Stored separately from imageList. Nothing here keeps it equal to imageList's size, and
	 * either one may be set without the other.
	 */
	private int imageCount;
	/**
	 * Plain ints set from outside. Nothing here increments them or rejects negatives, and unset
	 * ones read as 0.
	 */
	private int viewCount;
	private int commentCount;
	private int zanCount;
	private String zoneType;
	private String realName;
	private long userLevelId;
	private String levelDesc;
	private String custId;
	private String compId;
	private String empId;
	/**
	 * Kept as text like createDate and not parsed here.
	 */
	private String lastReplyDate;
	/**
	 * The int accepts any value; nothing here limits it to 0 or 1.
	 */
	private int setTop;	// 是否置顶 0 不置顶；1 置顶
	
	/**
	 * Only the new avatar pair exists here, unlike the work views, which also keep
	 * avatarImageName.
	 */
	private String newAvatarImage;		// 创建人头像
	private String newAvatarThumbnail;	// 创建人头像缩略图
	
	private List<View_ZoneImage> imageList;
	
	/**
	 * @return the zoneId
	 */
	public String getZoneId() {
		return zoneId;
	}
	/**
	 * @param zoneId the zoneId to set
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	/**
	 * @return the zoneContent
	 */
	public String getZoneContent() {
		return zoneContent;
	}
	/**
	 * @param zoneContent the zoneContent to set
	 */
	public void setZoneContent(String zoneContent) {
		this.zoneContent = zoneContent;
	}
	/**
	 * @return the createUserId
	 */
	public long getCreateUserId() {
		return createUserId;
	}
	/**
	 * @param createUserId the createUserId to set
	 */
	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}
	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}
	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	/**
	 * @return the fromTerminal
	 */
	public String getFromTerminal() {
		return fromTerminal;
	}
	/**
	 * @param fromTerminal the fromTerminal to set
	 */
	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}
	/**
	 * @return the imageCount
	 */
	public int getImageCount() {
		return imageCount;
	}
	/**
	 * @param imageCount the imageCount to set
	 */
	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}
	/**
	 * @return the viewCount
	 */
	public int getViewCount() {
		return viewCount;
	}
	/**
	 * @param viewCount the viewCount to set
	 */
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	/**
	 * @return the commentCount
	 */
	public int getCommentCount() {
		return commentCount;
	}
	/**
	 * @param commentCount the commentCount to set
	 */
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	/**
	 * @return the zanCount
	 */
	public int getZanCount() {
		return zanCount;
	}
	/**
	 * @param zanCount the zanCount to set
	 */
	public void setZanCount(int zanCount) {
		this.zanCount = zanCount;
	}
	/**
	 * @return the zoneType
	 */
	public String getZoneType() {
		return zoneType;
	}
	/**
	 * @param zoneType the zoneType to set
	 */
	public void setZoneType(String zoneType) {
		this.zoneType = zoneType;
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
	 * @return the levelDesc
	 */
	public String getLevelDesc() {
		return levelDesc;
	}
	/**
	 * @param levelDesc the levelDesc to set
	 */
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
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
	 * @return the lastReplyDate
	 */
	public String getLastReplyDate() {
		return lastReplyDate;
	}
	/**
	 * @param lastReplyDate the lastReplyDate to set
	 */
	public void setLastReplyDate(String lastReplyDate) {
		this.lastReplyDate = lastReplyDate;
	}
	/**
	 * @return the setTop
	 */
	public int getSetTop() {
		return setTop;
	}
	/**
	 * @param setTop the setTop to set
	 */
	public void setSetTop(int setTop) {
		this.setTop = setTop;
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
	/**
	 * @return the imageList
	 */
	public List<View_ZoneImage> getImageList() {
		// Returns the stored list itself; null if it was never set.
		return imageList;
	}
	/**
	 * @param imageList the imageList to set
	 */
	public void setImageList(List<View_ZoneImage> imageList) {
		this.imageList = imageList;
	}
}
