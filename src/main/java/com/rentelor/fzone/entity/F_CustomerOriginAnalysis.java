/*
 * One row of an origin breakdown: the origin's id and description, copied field by field rather
 * than by holding an F_CustomerOrigin, plus an int count for that origin.
 */
package com.rentelor.fzone.entity;

/**
 * 会员来源分析
 */
public class F_CustomerOriginAnalysis {

	private int originId;
	private String originDesc;
	private int originCount;

	public int getOriginId() {
		return originId;
	}

	public void setOriginId(int originId) {
		this.originId = originId;
	}

	public String getOriginDesc() {
		return originDesc;
	}

	public void setOriginDesc(String originDesc) {
		this.originDesc = originDesc;
	}

	public int getOriginCount() {
		return originCount;
	}

	public void setOriginCount(int originCount) {
		this.originCount = originCount;
	}

}
