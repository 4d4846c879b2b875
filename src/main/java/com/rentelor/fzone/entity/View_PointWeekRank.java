/*
 * Bean for one weekly point rank entry: rank number, user ids, name, salon, level, avatar and
 * total points. Every member is a plain accessor.
 */
package com.rentelor.fzone.entity;

/**
 * Weekly point rank entry.
 */
public class View_PointWeekRank {

	/**
	 * Rank number is stored as given; nothing here derives it from totalPoint.
	 */
	private int rankNo;
	private long userId;
	private String realName;
	/**
	 * Both extra ids are Strings, separate from the numeric userId.
	 */
	private String custId;
	private String empId;
	private String salonName;
	private int userLevelId;
	/**
	 * The level's text is stored apart from userLevelId and is not derived from it.
	 */
	private String levelDesc;
	private String newAvatarThumbnail;
	/**
	 * Primitive int, read as 0 until set.
	 */
	private int totalPoint;

	public int getRankNo() {
		return rankNo;
	}

	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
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

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getSalonName() {
		return salonName;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public int getUserLevelId() {
		return userLevelId;
	}

	public void setUserLevelId(int userLevelId) {
		this.userLevelId = userLevelId;
	}

	public String getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}
}
