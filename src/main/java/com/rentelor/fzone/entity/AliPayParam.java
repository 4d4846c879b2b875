/*
 * Holder of the four strings for one Alipay order, all set once in the constructor. There are no
 * setters, so the values cannot change after construction.
 */
package com.rentelor.fzone.entity;

/**
 * Order data handed to Alipay: subject, body, order number and amount.
 */
public class AliPayParam {

	private String name;
	private String details;
	private String orderNo;
	/**
	 * The amount is kept as text, so its format is whatever the caller passes in.
	 */
	private String money;

	public AliPayParam(String name, String details, String orderNo, String money) {
		this.name = name;
		this.details = details;
		this.orderNo = orderNo;
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public String getDetails() {
		return details;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getMoney() {
		return money;
	}
}
