/*
 * Holds one text entry of a user together with an image, which is referenced by file name rather
 * than by image bytes. The entry id is a String, while the owner is a long user id.
 */
package com.rentelor.fzone.entity;

/**
 * 作品心得
 */
public class F_Mien {
	private String mienId;
	private long userId;
	private String mienContent;
	private String mienImageName;

	public String getMienId() {
		return mienId;
	}

	public void setMienId(String mienId) {
		this.mienId = mienId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getMienContent() {
		return mienContent;
	}

	public void setMienContent(String mienContent) {
		this.mienContent = mienContent;
	}

	public String getMienImageName() {
		return mienImageName;
	}

	public void setMienImageName(String mienImageName) {
		this.mienImageName = mienImageName;
	}

}
