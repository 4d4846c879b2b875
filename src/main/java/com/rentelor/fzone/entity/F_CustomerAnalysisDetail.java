/*
 * Pairs a style's text with its customer count; the count is a primitive int, so an unset count
 * reads as 0.
 */
package com.rentelor.fzone.entity;

/**
 * Customer count of one style.
 */
public class F_CustomerAnalysisDetail {

	private String styleDesc;
	private int styleCount;

	public String getStyleDesc() {
		return styleDesc;
	}

	public void setStyleDesc(String styleDesc) {
		this.styleDesc = styleDesc;
	}

	public int getStyleCount() {
		return styleCount;
	}

	public void setStyleCount(int styleCount) {
		this.styleCount = styleCount;
	}
}
