/*
 * Pairs a numeric origin id with its display text. F_CustomerOriginAnalysis repeats these two
 * fields and adds a count.
 */
package com.rentelor.fzone.entity;

/**
 * 会员（顾客）来源
 */
public class F_CustomerOrigin {

	private int originId;
	private String originDesc;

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

}
