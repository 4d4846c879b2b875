/*
 * Pairs a tag id with its display name; both are strings, so numeric-looking ids are compared as
 * text.
 */
package com.rentelor.fzone.entity;

/**
 * Service type (tag) of a reservation.
 */
public class F_ServiceType {

	private String tagId;
	private String tagName;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
