/*
 * Serializable bean for one group member, extending JsonBean. It holds user and group ids, name,
 * salon, city, gender, type, level, avatar and join date, and it overrides jsonToObj only to
 * narrow the return type.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Member of a group.
 */
public class View_GroupUser extends JsonBean implements Serializable {

	/**
	 * Primitive long, so an unset user id reads as 0.
	 */
	private long userId;
	private String groupId;
	private String realName;
	private String salonName;
	private String city;
	/**
	 * Gender is a free String, not an enum.
	 */
	private String gender;
	/**
	 * Both ints read as 0 until set; no range is enforced.
	 */
	private int userType;
	private int userLevelId;
	private String newAvatarThumbnail;
	/**
	 * Join date is kept as an unparsed String.
	 */
	private String joinDate;

	/**
	 * Casts whatever the superclass method returns; a null passes through, and a
	 * non-View_GroupUser object throws ClassCastException.
	 */
	@Override
	public View_GroupUser jsonToObj(String json) {
		return (View_GroupUser) super.jsonToObj(json);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSalonName() {
		return salonName;
	}

	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getUserLevelId() {
		return userLevelId;
	}

	public void setUserLevelId(int userLevelId) {
		this.userLevelId = userLevelId;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public String getJoinDate() {
		return joinDate;
	}

	public void setJoinDate(String joinDate) {
		this.joinDate = joinDate;
	}
}
