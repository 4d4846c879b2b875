/*
 * Bean for one purchase record: buyer name, avatar, order date and quantity.
 */
package com.rentelor.fzone.entity;

/**
 * Purchase of a point store product.
 */
public class View_Purchase {

	private String realName;
	private String newAvatarThumbnail;
	/**
	 * The date is kept as an unparsed String.
	 */
	private String orderDate;
	/**
	 * Primitive int, read as 0 until set.
	 */
	private int quantity;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}

	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
