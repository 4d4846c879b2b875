/*
 * Holds a user's profile, salon and store links, avatar, work record, location, price and booking
 * settings, payout accounts and flags in one serializable object. Every field but _StylistFlag is
 * public, so code may read or write fields directly; the accessors cover only some fields and add
 * no logic.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Logged-in user with profile, salon, booking and account settings.
 */
public class F_User implements Serializable {

	/**
	 * Serialization covers every field, and each field type here (primitives, String, Integer) is
	 * itself serializable.
	 */
	public long userId;
	public String userName;
	public String password;
	public String realName;
	public String mobile;
	public String gender;
	public String userType;
	public int userLevelId;
	public String custId;
	public String compId;
	public String empId;
	public String shopId;
	public String salonId;
	public String storeId;
	public String salonName;
	public String salonAddress;
	public String shopPhone;
	public String shopTitle;
	public String newAvatarImage;
	public String newAvatarThumbnail;
	public String avatarImageName;
	public String motto;
	public String scissorBrand;
	public String achievement;
	public int workYear;
	public int point;
	public String newestWork;
	public String province;
	public String city;
	public String area;
	/**
	 * Latitude and longitude are strings, so they must be parsed before any distance arithmetic.
	 */
	public String latitude;
	public String longitude;
	public String useInviteTypeId;
	/**
	 * Prices mix types: hairdressingPrice, modelingPrice and depositMoney are strings, while
	 * wcbPrice, wbPrice, wcbBookPrice and wbBookPrice are ints that default to 0.
	 */
	public String hairdressingPrice;
	public String modelingPrice;
	public int wcbPrice;
	public int wbPrice;
	public int wcbBookPrice;
	public int wbBookPrice;
	public int bookAccept;
	public String bookBeginTime;
	public String bookEndTime;
	public int bookInterval;
	public int needDeposit;
	public int payAll;
	public String depositMoney;
	public int fastAcceptBook;
	public int recommendProduct;
	public int accountType;
	public String alipayAccount;
	public String userRealName;
	public String bankName;
	public int companyAccountType;
	public String CompanyAccount;
	public String CompanyRealName;
	public String CompanyBankName;
	public int joinActivity;
	public int scoreFlag;
	/**
	 * publishNuomiStatus is a boxed Integer, so unlike the int flags it can be null; unboxing a
	 * null value into an int throws NullPointerException.
	 */
	public Integer publishNuomiStatus;
	/**
	 * _StylistFlag is the only private field and is reached through get_StylistFlag and
	 * set_StylistFlag.
	 */
	private String _StylistFlag;

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getRealName() {
		return realName;
	}

	public int getUserLevelId() {
		return userLevelId;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public int getPoint() {
		return point;
	}

	public int getWcbPrice() {
		return wcbPrice;
	}

	public void setWcbPrice(int wcbPrice) {
		this.wcbPrice = wcbPrice;
	}

	public int getWbPrice() {
		return wbPrice;
	}

	public void setWbPrice(int wbPrice) {
		this.wbPrice = wbPrice;
	}

	public int getWcbBookPrice() {
		return wcbBookPrice;
	}

	public void setWcbBookPrice(int wcbBookPrice) {
		this.wcbBookPrice = wcbBookPrice;
	}

	public int getWbBookPrice() {
		return wbBookPrice;
	}

	public void setWbBookPrice(int wbBookPrice) {
		this.wbBookPrice = wbBookPrice;
	}

	public String get_StylistFlag() {
		return _StylistFlag;
	}

	public void set_StylistFlag(String _StylistFlag) {
		this._StylistFlag = _StylistFlag;
	}
}
