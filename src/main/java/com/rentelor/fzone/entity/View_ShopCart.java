/*
 * Holds one point-store cart line as plain fields with getters and setters and no logic of its
 * own, so any link between quantity, stock, unit sale amounts and the cart totals is kept by
 * whoever fills it.
 */
package com.rentelor.fzone.entity;

/**
 * Point store cart line.
 */
public class View_ShopCart {

	private String cartId;
	private String productId;
	private String productName;
	/**
	 * Stock is an int here, while View_ShopProduct carries stock as a String, so copying stock
	 * from a product into a cart line needs a parse.
	 */
	private int productStock;
	private int quantity;
	/**
	 * Money amounts are doubles while point amounts are ints, so summed money values can carry
	 * binary rounding error (0.1 + 0.2 gives 0.30000000000000004) and should be rounded before
	 * display.
	 */
	private double saleMoney;
	private int salePoint;
	private double cartMoney;
	private int cartPoint;
	private String newPrdImageThumbnail;

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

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

	public int getProductStock() {
		return productStock;
	}

	public void setProductStock(int productStock) {
		this.productStock = productStock;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(double saleMoney) {
		this.saleMoney = saleMoney;
	}

	public int getSalePoint() {
		return salePoint;
	}

	public void setSalePoint(int salePoint) {
		this.salePoint = salePoint;
	}

	public double getCartMoney() {
		return cartMoney;
	}

	public void setCartMoney(double cartMoney) {
		this.cartMoney = cartMoney;
	}

	public int getCartPoint() {
		return cartPoint;
	}

	public void setCartPoint(int cartPoint) {
		this.cartPoint = cartPoint;
	}

	public String getNewPrdImageThumbnail() {
		return newPrdImageThumbnail;
	}

	public void setNewPrdImageThumbnail(String newPrdImageThumbnail) {
		this.newPrdImageThumbnail = newPrdImageThumbnail;
	}
}
