/*
 * Pairs a label id with its display text; both are strings and neither is checked, so either may
 * be null.
 */
package com.rentelor.fzone.entity;

/**
 * Customer label from the dictionary.
 */
public class F_CustomerLabel {

	private String labelId;
	private String labelDesc;

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getLabelDesc() {
		return labelDesc;
	}

	public void setLabelDesc(String labelDesc) {
		this.labelDesc = labelDesc;
	}
}
