/*
 * Maps a key to a URL, both Strings with plain accessors.
 */
package com.rentelor.fzone.entity;

/**
 * Url of a named static page.
 */
public class StaticUrl {

	private String key;
	private String url;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
