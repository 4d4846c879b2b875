package com.rentelor.fzone.entity;

/**
 * One image of a zone post. zoneId is a String, the same type as View_Zone's zoneId.
 */
public class View_ZoneImage {
	private String zoneId;
	private String zoneImage;
	private String zoneImageThumbnail;
	/**
	 * Kept apart from zoneImage and zoneImageThumbnail. Setting one pair never changes the other.
	 */
	private String newZoneImage;
	private String newZoneImageThumbnail;
	/**
	 * Stored as given. Nothing here enforces uniqueness or order within a zone.
	 */
	private int imageNo;
	/**
	 * @return the zoneId
	 */
	public String getZoneId() {
		return zoneId;
	}
	/**
	 * @param zoneId the zoneId to set
	 */
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	/**
	 * @return the zoneImage
	 */
	public String getZoneImage() {
		return zoneImage;
	}
	/**
	 * @param zoneImage the zoneImage to set
	 */
	public void setZoneImage(String zoneImage) {
		this.zoneImage = zoneImage;
	}
	/**
	 * @return the zoneImageThumbnail
	 */
	public String getZoneImageThumbnail() {
		return zoneImageThumbnail;
	}
	/**
	 * @param zoneImageThumbnail the zoneImageThumbnail to set
	 */
	public void setZoneImageThumbnail(String zoneImageThumbnail) {
		this.zoneImageThumbnail = zoneImageThumbnail;
	}
	/**
	 * @return the newZoneImage
	 */
	public String getNewZoneImage() {
		return newZoneImage;
	}
	/**
	 * @param newZoneImage the newZoneImage to set
	 */
	public void setNewZoneImage(String newZoneImage) {
		this.newZoneImage = newZoneImage;
	}
	/**
	 * @return the newZoneImageThumbnail
	 */
	public String getNewZoneImageThumbnail() {
		return newZoneImageThumbnail;
	}
	/**
	 * @param newZoneImageThumbnail the newZoneImageThumbnail to set
	 */
	public void setNewZoneImageThumbnail(String newZoneImageThumbnail) {
		this.newZoneImageThumbnail = newZoneImageThumbnail;
	}
	/**
	 * @return the imageNo
	 */
	public int getImageNo() {
		return imageNo;
	}
	/**
	 * @param imageNo the imageNo to set
	 */
	public void setImageNo(int imageNo) {
		this.imageNo = imageNo;
	}
}
