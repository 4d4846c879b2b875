/*
 * JSON bean for a stylist's join application: personal details, work city and years, shop name,
 * address, phone and title, plus a status. checkArgs checks eight of these fields and reports the
 * first blank one, or null when all eight are filled.
 */
package com.rentelor.fzone.entity;

/**
 * Baidu Nuomi join application of a stylist (JSON bean).
 */
public class BaiduStickyRiceInfo extends JsonBean {

	private String realName;
	private String mobile;
	private String shopName;
	private String shopAddress;
	private String shopPhone;
	private String shopTitle;
	private String workCity;
	/**
	 * Kept as text, so checkArgs only checks that it is non-blank, not that it is a number.
	 */
	private String workYear;
	private String status;

	@Override
	public BaiduStickyRiceInfo jsonToObj(String json) {
		return (BaiduStickyRiceInfo) super.jsonToObj(json);
	}

	/** Null when the application is complete, else the message naming the first empty field. */
	public String checkArgs() {
		// Fields are checked in this fixed order, starting with workCity, and only the first blank
		// one is reported. With both workCity and realName blank, the caller gets the work-city
		// message. status is never checked.
		if (isBlank(workCity)) {
			return "请选择工作城市";
		}
		if (isBlank(realName)) {
			return "请填写真实姓名";
		}
		if (isBlank(mobile)) {
			return "请填写手机号码";
		}
		if (isBlank(shopTitle)) {
			return "请填写职位";
		}
		if (isBlank(workYear)) {
			return "请填写从业年限";
		}
		if (isBlank(shopName)) {
			return "请填写门店名称";
		}
		if (isBlank(shopAddress)) {
			return "请填写门店地址";
		}
		if (isBlank(shopPhone)) {
			return "请填写门店电话";
		}
		// All eight fields are non-blank here. Content such as the phone format is not checked.
		return null;
	}

	private static boolean isBlank(String s) {
		// Whitespace-only input counts as blank: "  " trims to length 0. trim removes only
		// characters up to U+0020, so a string made only of full-width U+3000 spaces passes as
		// filled.
		return s == null || s.trim().length() == 0;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getWorkCity() {
		return workCity;
	}

	public void setWorkCity(String workCity) {
		this.workCity = workCity;
	}

	public String getWorkYear() {
		return workYear;
	}

	public void setWorkYear(String workYear) {
		this.workYear = workYear;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
