/*
 * Pairs a long user id with one day off, kept as a date string; nothing checks the string's
 * format.
 */
package com.rentelor.fzone.entity;

/**
 * Day off of a stylist.
 */
public class F_UserHoliday {

	private long userId;
	private String holidayDate;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getHolidayDate() {
		return holidayDate;
	}

	public void setHolidayDate(String holidayDate) {
		this.holidayDate = holidayDate;
	}
}
