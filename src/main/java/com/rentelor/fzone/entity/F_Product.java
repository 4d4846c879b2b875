/*
 * Holds a product name in a public field, reachable with or without the accessors.
 */
package com.rentelor.fzone.entity;

/**
 * Product of the price list.
 */
public class F_Product {

	public String productName;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
