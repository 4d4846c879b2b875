/*
 * Pairs an image number with an image name; the int number defaults to 0, and nothing keeps
 * numbers unique.
 */
package com.rentelor.fzone.entity;

/**
 * Image of a posted zone.
 */
public class F_ZoneImage {

	private int imageNo;
	private String imageName;

	public int getImageNo() {
		return imageNo;
	}

	public void setImageNo(int imageNo) {
		this.imageNo = imageNo;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
