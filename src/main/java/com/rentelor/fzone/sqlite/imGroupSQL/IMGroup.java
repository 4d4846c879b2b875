package com.rentelor.fzone.sqlite.imGroupSQL;

/**
 * A chat group as stored locally.
 */
public class IMGroup {
	public String groupId;
	public String groupName;
	public String groupImageUrl;
}
