/*
 * Serializable holder for the filter values of a search over works, one String per criterion with
 * a plain getter and setter. Nothing is validated, trimmed or defaulted, so any criterion never
 * set stays null and is passed on exactly as stored.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

public class WorkQuery implements Serializable {
	/**
	 * Fixed stream identifier: serialized copies stay readable across field changes only while
	 * this value is unchanged, and a different value makes earlier copies fail to deserialize.
	 */
	private static final long serialVersionUID = -4016803964422368194L;
	private String userId;
	/**
	 * Every identifier field here is a String, not a number, so values are compared and sent as
	 * text.
	 */
	private String hairAmountId;// 发量Id
	private String hairStyleId;// 发型Id
	private String fansUserId;// 用户Id
	private String userName;// 美容师名称
	private String workGender;// 作品性别
	private String faceStyleId;// 轮廓Id
	private String hairTypeId;// 头发粗细Id
	private String hairColorId;// 发色Id
	private String ageGroupId;// 年龄Id
	private String priceGroupId;// 价格Id
	private String workTheme;// 作品主题
	private String workProduct;// 作品产品
	/**
	 * City, province and area are three separate free-text fields; nothing ties them together or
	 * checks that they match.
	 */
	private String city;// 城市
	private String province;// 省
	private String area;// 区
	private String workTitle;//作品标题
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHairAmountId() {
		return hairAmountId;
	}
	public void setHairAmountId(String hairAmountId) {
		this.hairAmountId = hairAmountId;
	}
	public String getHairStyleId() {
		return hairStyleId;
	}
	public String getFansUserId() {
		return fansUserId;
	}
	public void setFansUserId(String fansUserId) {
		this.fansUserId = fansUserId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * The hair style setter sits apart from its getter, but they read and write the same field.
	 */
	public void setHairStyleId(String hairStyleId) {
		this.hairStyleId = hairStyleId;
	}
	public String getWorkGender() {
		return workGender;
	}
	public void setWorkGender(String workGender) {
		this.workGender = workGender;
	}
	public String getFaceStyleId() {
		return faceStyleId;
	}
	public void setFaceStyleId(String faceStyleId) {
		this.faceStyleId = faceStyleId;
	}
	public String getHairTypeId() {
		return hairTypeId;
	}
	public void setHairTypeId(String hairTypeId) {
		this.hairTypeId = hairTypeId;
	}
	public String getHairColorId() {
		return hairColorId;
	}
	public void setHairColorId(String hairColorId) {
		this.hairColorId = hairColorId;
	}
	public String getAgeGroupId() {
		return ageGroupId;
	}
	public void setAgeGroupId(String ageGroupId) {
		this.ageGroupId = ageGroupId;
	}
	public String getPriceGroupId() {
		return priceGroupId;
	}
	public void setPriceGroupId(String priceGroupId) {
		this.priceGroupId = priceGroupId;
	}
	public String getWorkTheme() {
		return workTheme;
	}
	public void setWorkTheme(String workTheme) {
		this.workTheme = workTheme;
	}
	public String getWorkProduct() {
		return workProduct;
	}
	public void setWorkProduct(String workProduct) {
		this.workProduct = workProduct;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getWorkTitle() {
		return workTitle;
	}
	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}	

}
