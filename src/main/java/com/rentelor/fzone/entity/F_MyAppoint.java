/*
 * Holds two int counts, total and wait; both default to 0, and nothing ties wait to stay at or
 * below total.
 */
package com.rentelor.fzone.entity;

/**
 * Reservation counts of the current user.
 */
public class F_MyAppoint {

	private int total;
	private int wait;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getWait() {
		return wait;
	}

	public void setWait(int wait) {
		this.wait = wait;
	}
}
