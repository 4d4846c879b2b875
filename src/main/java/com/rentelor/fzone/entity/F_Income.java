/*
 * Records one income entry for a work: the user and work it belongs to, its date as text, its
 * amount and a description.
 */
package com.rentelor.fzone.entity;

/**
 * 作品收益表
 */
public class F_Income {
	
	private String incomeId;          // 收益Id
	private long userId;			  // 理发师Id
	private long workId;              // 作品Id
	/**
	 * The date is kept as unparsed text, so sorting entries by this string gives date order only
	 * if every caller uses one fixed-width format.
	 */
	private String incomeDate;        // 收益日期
	/**
	 * Stored as a double, so totals over many entries carry binary rounding and should be rounded
	 * before display.
	 */
	private double incomeMoney;		  // 收益金额
	private String incomeDesc;		  // 收益描述

	public String getIncomeDesc() {
		return incomeDesc;
	}

	public void setIncomeDesc(String incomeDesc) {
		this.incomeDesc = incomeDesc;
	}

	public String getIncomeId() {
		return incomeId;
	}

	public void setIncomeId(String incomeId) {
		this.incomeId = incomeId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getWorkId() {
		return workId;
	}

	public void setWorkId(long workId) {
		this.workId = workId;
	}

	public String getIncomeDate() {
		return incomeDate;
	}

	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}

	public double getIncomeMoney() {
		return incomeMoney;
	}

	public void setIncomeMoney(double incomeMoney) {
		this.incomeMoney = incomeMoney;
	}

}
