/*
 * Describes one image by its full url, its thumbnail url and an integer tag; the tag defaults to
 * 0, and the two urls are not linked.
 */
package com.rentelor.fzone.entity;

/**
 * Image of a work list entry.
 */
public class F_ImageList {

	private String url;
	private String urlThumb;
	private int tag;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlThumb() {
		return urlThumb;
	}

	public void setUrlThumb(String urlThumb) {
		this.urlThumb = urlThumb;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
