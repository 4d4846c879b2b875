package com.rentelor.fzone.sqlite.imUserSQL;

/**
 * A chat user as stored locally.
 */
public class IMUser {
	public String userId;
	public String userName;
	public String levelId;
	public String avatarThumb;
	public String realName;
}
