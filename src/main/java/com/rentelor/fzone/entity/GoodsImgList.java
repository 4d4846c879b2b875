/*
 * Holds one image entry tied to a goods record by goodsId, with a name, a URL, an int position and
 * an int type. JSON conversion is inherited from JsonBean.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

public class GoodsImgList extends JsonBean implements Serializable{

	private String goodsId;
	private String imageName;
	private String imageUrl;
	/**
	 * imageNo and imageType are primitives, so they read 0 when they are never set or absent from
	 * parsed JSON.
	 */
	private int imageNo;
	private int imageType;
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImageNo(int imageNo) {
		this.imageNo = imageNo;
	}
	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
	public String getImageName() {
		return imageName;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getImageNo() {
		return imageNo;
	}
	public int getImageType() {
		return imageType;
	}
	
}
