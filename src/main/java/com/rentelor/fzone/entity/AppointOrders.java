/*
 * Plain bean for a reservation order's id, amount, pay and settlement status, and payee merchant
 * id. It only stores values through getters and setters.
 */
package com.rentelor.fzone.entity;

/**
 * Payment state of a reservation order (JSON bean).
 */
public class AppointOrders {

	private String id;
	/**
	 * An int, so it cannot hold a fractional part, unlike the Double amount in AppointmentOrder.
	 */
	private int amount;
	/**
	 * Both status codes are ints that read as 0 when never set. This class does not define what
	 * each value means.
	 */
	private int payStatus;
	private int settlementStatus;
	private String payeeWechatMchId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getSettlementStatus() {
		return settlementStatus;
	}

	public void setSettlementStatus(int settlementStatus) {
		this.settlementStatus = settlementStatus;
	}

	public String getPayeeWechatMchId() {
		return payeeWechatMchId;
	}

	public void setPayeeWechatMchId(String payeeWechatMchId) {
		this.payeeWechatMchId = payeeWechatMchId;
	}
}
