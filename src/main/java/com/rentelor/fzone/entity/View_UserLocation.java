/*
 * Holds a user found near a location as public fields, with latitude and longitude kept as Strings
 * that must be parsed before any distance math.
 */
package com.rentelor.fzone.entity;

/**
 * User near a location.
 */
public class View_UserLocation {

	public long userId;
	public String realName;
	public String custId;
	public String empId;
	public int userLevelId;
	public String LevelDesc;
	public String salonName;
	public String newAvatarThumbnail;
	public String latitude;
	public String longitude;

	public int getUserLevelId() {
		return userLevelId;
	}
}
