/*
 * Holds a category's id, name and image url as plain strings. It has only the implicit no-argument
 * constructor, so the fields are filled through setters.
 */
package com.rentelor.fzone.entity;

/**
 * Goods category of the mall.
 */
public class MallCategory {

	private String categoryId;
	private String categoryName;
	private String imageUrl;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
