/*
 * Pairs a label's text with how many customers carry it; the int count defaults to 0 when never
 * set.
 */
package com.rentelor.fzone.entity;

/**
 * Customer count of one label.
 */
public class F_CustomerLabelAnalysis {

	private String labelDesc;
	private int labelCount;

	public String getLabelDesc() {
		return labelDesc;
	}

	public void setLabelDesc(String labelDesc) {
		this.labelDesc = labelDesc;
	}

	public int getLabelCount() {
		return labelCount;
	}

	public void setLabelCount(int labelCount) {
		this.labelCount = labelCount;
	}
}
