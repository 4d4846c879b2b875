/*
 * Holds a brand's id, name and image url, with an empty constructor for filling the fields through
 * setters.
 */
package com.rentelor.fzone.entity;

/**
 * Goods brand of the mall.
 */
public class MallBrand {

	private String brandId;
	private String brandName;
	private String imageUrl;

	public MallBrand() {
	}

	/**
	 * Arguments map in order to id, name and image url; swapping the first two still compiles,
	 * since all three are strings.
	 */
	public MallBrand(String brandId, String brandName, String imageUrl) {
		this.brandId = brandId;
		this.brandName = brandName;
		this.imageUrl = imageUrl;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
