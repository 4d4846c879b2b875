/*
 * JSON bean for a customer's id, name and avatar URL, filled through JsonBean.jsonToObj.
 */
package com.rentelor.fzone.entity;

/**
 * Customer who asked for advice (JSON bean).
 */
public class AdvisoryCustomer extends JsonBean {

	private String customerId;
	private String customerName;
	private String customerAvatar;

	/**
	 * This override only narrows the return type so callers need no cast. The cast throws
	 * ClassCastException if the superclass returns an object of another type.
	 */
	@Override
	public AdvisoryCustomer jsonToObj(String json) {
		return (AdvisoryCustomer) super.jsonToObj(json);
	}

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
