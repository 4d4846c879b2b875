/*
 * Holds one time value as a long and an int status, and toString prints both in a single line.
 */
package com.rentelor.fzone.entity;

public class ReserveTime extends JsonBean {
	private long time;
	private int status;
	public void setTime(long time) {
		this.time = time;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTime() {
		return time;
	}
	public int getStatus() {
		return status;
	}
	@Override
	public String toString() {
		return "ReserveTime{" +
				"time=" + time +
				", status=" + status +
				'}';
	}
}
