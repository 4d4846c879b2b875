package com.rentelor.fzone.entity;

/**
 * Latest app version and its download url.
 */
public class F_Version {

	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
