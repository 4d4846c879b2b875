/*
 * Carries a customer's mobile number and name, set through the two-argument constructor or the
 * setters, with no checks on either value.
 */
package com.rentelor.fzone.entity;

/**
 * 用户实体类
 * 
 * 
 */
public class Customer extends JsonBean {
	private String mobile;
	private String customerName;

	public Customer(String mobile, String customerName) {
		this.mobile = mobile;
		this.customerName = customerName;
	}

	/**
	 * Leaves both mobile and customerName null.
	 */
	public Customer() {
		super();
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCustomerName() {
		return customerName;
	}
}
