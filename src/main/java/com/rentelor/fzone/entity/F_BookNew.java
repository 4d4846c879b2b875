/*
 * Wraps a single reservation date, kept as a string with no parsing or format check.
 */
package com.rentelor.fzone.entity;

/**
 * Newest booking of a stylist.
 */
public class F_BookNew {

	private String reserveDate;

	public String getReserveDate() {
		return reserveDate;
	}

	public void setReserveDate(String reserveDate) {
		this.reserveDate = reserveDate;
	}
}
