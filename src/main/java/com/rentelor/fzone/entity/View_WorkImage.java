/*
 * Holds one image of a work as plain mutable state: private fields behind getters and setters that
 * only read or assign, with no URL check.
 */
package com.rentelor.fzone.entity;

/**
 * 作品图片信息类
 * 
 */
public class View_WorkImage {
	/**
	 * imageId:图片ID</br>
	 * imageWorkId:作品ID</br>
	 * imageType:图片类别</br>
	 * workImageURL:作品图片</br>
	 * workImageThumbnailURL:作品图片的缩略图</br>
	 * newImageURL:作品新图片地址（带水印）</br>
	 * newImageThumbnailURL:作品图片地址的缩略图（带水印）</br>
	 */
	private long imageId;
	/**
	 * imageWorkId is a long, like View_Work.workId, and matches a work by value. Nothing here
	 * checks that the link holds.
	 */
	private long imageWorkId;
	private String imageType;
	/**
	 * Two URL pairs are kept, the original and the newer one. No getter chooses between them, so
	 * callers pick which pair to show and must handle either being null.
	 */
	private String workImageURL;
	private String workImageThumbnailURL;
	private String newImageURL;
	private String newImageThumbnailURL;

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public long getImageWorkId() {
		return imageWorkId;
	}

	public void setImageWorkId(long imageWorkId) {
		this.imageWorkId = imageWorkId;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getWorkImageURL() {
		return workImageURL;
	}

	public void setWorkImageURL(String workImageURL) {
		this.workImageURL = workImageURL;
	}

	public String getWorkImageThumbnailURL() {
		return workImageThumbnailURL;
	}

	public void setWorkImageThumbnailURL(String workImageThumbnailURL) {
		this.workImageThumbnailURL = workImageThumbnailURL;
	}

	public String getNewImageURL() {
		return newImageURL;
	}

	public void setNewImageURL(String newImageURL) {
		this.newImageURL = newImageURL;
	}

	public String getNewImageThumbnailURL() {
		return newImageThumbnailURL;
	}

	public void setNewImageThumbnailURL(String newImageThumbnailURL) {
		this.newImageThumbnailURL = newImageThumbnailURL;
	}

}
