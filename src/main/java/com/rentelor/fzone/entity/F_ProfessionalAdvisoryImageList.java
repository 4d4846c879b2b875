package com.rentelor.fzone.entity;

/**
 * Image of an advisory post or a store.
 */
public class F_ProfessionalAdvisoryImageList {

	private int index;
	private String url;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
