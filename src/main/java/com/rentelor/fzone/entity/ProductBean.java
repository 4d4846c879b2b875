/*
 * Serializable bean for one order line that pairs a View_Product with its quantity.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Product line of a point store order.
 */
public class ProductBean implements Serializable {

	private View_Product product;
	/**
	 * Quantity is a String here, not a number.
	 */
	private String quantity;

	public View_Product getProduct() {
		return product;
	}

	public void setProduct(View_Product product) {
		this.product = product;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
