/*
 * Holds the id, name and avatar of one customer as three independent strings with plain accessors.
 * The avatar is stored as given, and nothing here resolves, validates or loads it.
 */
package com.rentelor.fzone.entity;

/**
 * Customer shown in the customer list.
 */
public class F_CustomerList {

	private String customerId;
	private String customerName;
	private String customerAvatar;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAvatar() {
		return customerAvatar;
	}

	public void setCustomerAvatar(String customerAvatar) {
		this.customerAvatar = customerAvatar;
	}
}
