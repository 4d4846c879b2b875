/*
 * Bean for one order detail line: product name, quantity and thumbnail image.
 */
package com.rentelor.fzone.entity;

/**
 * Product line of a point store order.
 */
public class View_ProductOrderDetail {

	private String productName;
	/**
	 * Primitive int, read as 0 until set.
	 */
	private int quantity;
	private String newPrdImageThumbnail;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getNewPrdImageThumbnail() {
		return newPrdImageThumbnail;
	}

	public void setNewPrdImageThumbnail(String newPrdImageThumbnail) {
		this.newPrdImageThumbnail = newPrdImageThumbnail;
	}
}
