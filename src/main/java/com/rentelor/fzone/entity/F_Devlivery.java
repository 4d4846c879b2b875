/*
 * Stores one delivery address entry owned by a user: a String id, the recipient name, a mobile
 * number, the address text and an int default marker.
 */
package com.rentelor.fzone.entity;

/**
 * 送货地址
 */
public class F_Devlivery {
	private String devliveryId;
	private long userId;
	private String devliveryName;
	private String devliveryMobile;
	private String devliveryAddress;
	/**
	 * Held as an int rather than a boolean, so the setter accepts any value. Nothing here stops
	 * several entries of one user from all being marked as default.
	 */
	private int devliveryDefault;

	public String getDevliveryId() {
		return devliveryId;
	}

	public void setDevliveryId(String devliveryId) {
		this.devliveryId = devliveryId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getDevliveryName() {
		return devliveryName;
	}

	public void setDevliveryName(String devliveryName) {
		this.devliveryName = devliveryName;
	}

	public String getDevliveryMobile() {
		return devliveryMobile;
	}

	public void setDevliveryMobile(String devliveryMobile) {
		this.devliveryMobile = devliveryMobile;
	}

	public String getDevliveryAddress() {
		return devliveryAddress;
	}

	public void setDevliveryAddress(String devliveryAddress) {
		this.devliveryAddress = devliveryAddress;
	}

	public int getDevliveryDefault() {
		return devliveryDefault;
	}

	public void setDevliveryDefault(int devliveryDefault) {
		this.devliveryDefault = devliveryDefault;
	}

}
