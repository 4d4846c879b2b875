/*
 * Plain holder for one payment row with six string fields, filled and read only through its
 * setters and getters.
 */
package com.rentelor.fzone.entity;

/**
 * Suppresses the missing-serialVersionUID warning; with none declared, serialization uses an ID
 * computed from the class shape, which changes whenever fields change.
 */
@SuppressWarnings("serial")
public class PayStudent extends JsonBean {
	private String newAvatarThumbnail;
	private String realName;
	/**
	 * The fee, status, date and level id are all kept as strings, so any arithmetic or comparison
	 * must convert them first.
	 */
	private String applicationFee;
	private String payStatus;
	private String orderDate;
	private String userLevelId;
	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setApplicationFee(String applicationFee) {
		this.applicationFee = applicationFee;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public void setUserLevelId(String userLevelId) {
		this.userLevelId = userLevelId;
	}
	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}
	public String getRealName() {
		return realName;
	}
	public String getApplicationFee() {
		return applicationFee;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public String getUserLevelId() {
		return userLevelId;
	}
	
}
