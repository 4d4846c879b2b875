/*
 * Pairs a numeric age-range id with its display text; the class has no logic and does not tie any
 * id to a particular text.
 */
package com.rentelor.fzone.entity;

public class F_CustomerAgeRange {
	private int ageRangeId;
	private String ageRangeDesc;

	public int getAgeRangeId() {
		return ageRangeId;
	}

	public void setAgeRangeId(int ageRangeId) {
		this.ageRangeId = ageRangeId;
	}

	public String getAgeRangeDesc() {
		return ageRangeDesc;
	}

	public void setAgeRangeDesc(String ageRangeDesc) {
		this.ageRangeDesc = ageRangeDesc;
	}
}
