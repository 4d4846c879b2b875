/*
 * Serializable bean for a product: id, name, short description, list price and image, all Strings.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Product of the point store, as posted with an order.
 */
public class View_Product implements Serializable {

	private String productId;
	private String productName;
	private String prdShortDesc;
	/**
	 * The price is a String, not a number, so arithmetic needs parsing first;
	 * PayOrderSubmitWebBean instead keeps its total list price as a double.
	 */
	private String listPrice;
	/**
	 * Image reference, held as a plain String.
	 */
	private String newCatPrdImage;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrdShortDesc() {
		return prdShortDesc;
	}

	public void setPrdShortDesc(String prdShortDesc) {
		this.prdShortDesc = prdShortDesc;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getNewCatPrdImage() {
		return newCatPrdImage;
	}

	public void setNewCatPrdImage(String newCatPrdImage) {
		this.newCatPrdImage = newCatPrdImage;
	}
}
