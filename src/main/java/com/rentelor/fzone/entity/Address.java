/*
 * Serializable bean for one delivery address: the recipient, a mobile number, province, city,
 * district and detail line, plus the owner's user id, a default flag and a brand. It only stores
 * values through matching getters and setters. Being Serializable lets it travel as an Intent or
 * Bundle extra.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Delivery address of the L'Oreal mall (JSON bean).
 */
public class Address implements Serializable {

	/**
	 * A string id that is null until set.
	 */
	private String addressId;
	private String userId;
	private String receiveUser;
	private String mobile;
	/**
	 * The address is kept as four separate parts, province, city, district and detailAddress. The
	 * bean never joins them into one line.
	 */
	private String province;
	private String city;
	private String district;
	private String detailAddress;
	/**
	 * An int field, so it reads as 0 when never set.
	 */
	private int defaultFlag;
	private String brand;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReceiveUser() {
		return receiveUser;
	}

	public void setReceiveUser(String receiveUser) {
		this.receiveUser = receiveUser;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}
}
