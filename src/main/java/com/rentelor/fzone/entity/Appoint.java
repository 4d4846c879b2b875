/*
 * Plain bean holding a reservation request: designer id, reservation date, chosen tags, and the
 * user's mobile and real name. No parsing or validation happens here.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Reservation request posted when a reservation is added.
 */
public class Appoint {

	private String designerId;
	/**
	 * The date is kept as a string, so its format is fixed by whoever sets it.
	 */
	private String reserveDate;
	/**
	 * Null until setTags is called; the list is stored by reference, not copied.
	 */
	private List<Tag> tags;
	private String userMobile;
	private String userRealName;

	public String getDesignerId() {
		return designerId;
	}

	public void setDesignerId(String designerId) {
		this.designerId = designerId;
	}

	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
}
