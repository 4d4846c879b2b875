/*
 * Carries one image of a work: its id, the id of the work it belongs to, the raw bytes, a type
 * string, a file extension and a URL string.
 */
package com.rentelor.fzone.entity;

/**
 * 作品图片业务类
 */
public class F_WorkImage {

	public long imageId;
	public long imageWorkId;
	/**
	 * The setter stores the caller's array itself and the getter returns it. Changing the bytes
	 * through any reference therefore changes this image's data.
	 */
	public byte[] workImage;
	public String imageType;
	public String extName;
	/**
	 * Watermarked image url, as the server sends it when a work is read back.
	 */
	public String newImageURL;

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

	public byte[] getWorkImage() {
		return workImage;
	}

	public void setWorkImage(byte[] workImage) {
		this.workImage = workImage;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getNewImageURL() {
		return newImageURL;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

}
