/*
 * Pairs a style id with its display text; both are plain strings, so either may be null if never
 * set.
 */
package com.rentelor.fzone.entity;

/**
 * Customer style from the dictionary.
 */
public class F_CustomerStyle {

	private String styleId;
	private String styleDesc;

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getStyleDesc() {
		return styleDesc;
	}

	public void setStyleDesc(String styleDesc) {
		this.styleDesc = styleDesc;
	}
}
