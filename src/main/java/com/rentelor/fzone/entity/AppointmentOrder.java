/*
 * JSON bean for a reservation order's amount, original amount and pay status, filled through
 * JsonBean.jsonToObj.
 */
package com.rentelor.fzone.entity;

/**
 * Order created for a reservation (JSON bean).
 */
public class AppointmentOrder extends JsonBean {

	/**
	 * Boxed Doubles, so a missing amount stays null. Unboxing it into a double throws
	 * NullPointerException.
	 */
	private Double amount;
	private Double originalAmount;
	/**
	 * Reads as 0 when the value is never set.
	 */
	private int payStatus;

	@Override
	public AppointmentOrder jsonToObj(String json) {
		return (AppointmentOrder) super.jsonToObj(json);
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public Double getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(Double originalAmount) {
		this.originalAmount = originalAmount;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
}
