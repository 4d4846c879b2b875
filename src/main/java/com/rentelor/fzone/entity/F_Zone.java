/*
 * Holds the creator's long id, the posted text and a fromTerminal string for one post. The id
 * reads 0 until it is set, and the text is stored as given, without trimming.
 */
package com.rentelor.fzone.entity;

/**
 * Zone (moment) posted by a user.
 */
public class F_Zone {

	private long createUserId;
	private String zoneContent;
	private String fromTerminal;

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public String getZoneContent() {
		return zoneContent;
	}

	public void setZoneContent(String zoneContent) {
		this.zoneContent = zoneContent;
	}

	public String getFromTerminal() {
		return fromTerminal;
	}

	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}
}
