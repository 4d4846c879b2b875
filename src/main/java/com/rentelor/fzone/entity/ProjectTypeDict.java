/*
 * Pairs a dictionary code value with its text, both Strings read and written through plain
 * accessors.
 */
package com.rentelor.fzone.entity;

/**
 * Expense project type from the dictionary.
 */
public class ProjectTypeDict {

	private String codeValue;
	private String codeText;

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeText() {
		return codeText;
	}

	public void setCodeText(String codeText) {
		this.codeText = codeText;
	}
}
