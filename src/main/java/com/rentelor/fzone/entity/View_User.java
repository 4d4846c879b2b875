/*
 * Describes a user as shown to others through public fields, with getters for only some of them.
 * It implements Serializable, so an instance can go into a Bundle or Intent as a serializable
 * extra.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * User as shown to others (profile, salon, counts, prices).
 */
public class View_User implements Serializable {

	public long userId;
	public String userName;
	public String realName;
	public String custId;
	public String empId;
	public int userLevelId;
	public String levelDesc;
	public String newAvatarImage;
	public String newAvatarThumbnail;
	public String salonName;
	public String salonAddress;
	public String shopTitle;
	public String city;
	public String motto;
	public String scissorBrand;
	public String achievement;
	/**
	 * Counts such as fans, works and card views are kept as Strings, so sorting or arithmetic on
	 * them needs parsing first.
	 */
	public String fanscount;
	public String workcount;
	public String newestwork;
	public String cardViewCount;
	public String hairdressingPrice;
	/**
	 * These prices are boxed Integers and may be null, and unboxing a null one into an int throws
	 * NullPointerException.
	 */
	public Integer wcbPrice;
	public Integer wbPrice;
	public Integer wcbBookPrice;
	public Integer wbBookPrice;
	public int scoreFlag;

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

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public String getFanscount() {
		return fanscount;
	}

	public String getNewestwork() {
		return newestwork;
	}
}
