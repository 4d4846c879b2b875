/*
 * Records a group-join payment order, with every value held as a String, fee and user ID included.
 * JSON conversion is inherited from JsonBean.
 */
package com.rentelor.fzone.entity;

public class JoinGroupOrder extends JsonBean{
	/**
	 * The fee is text, so any arithmetic on it needs parsing first, and a non-numeric value fails
	 * only at that point.
	 */
	private String applicationFee; //申请费
	private String orderNo; //订单编号
	private String payType; //支付方式
	private String groupId; //群ID
	private String userId; //用户ID
	public void setApplicationFee(String applicationFee) {
		this.applicationFee = applicationFee;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getApplicationFee() {
		return applicationFee;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayType() {
		return payType;
	}
	public String getGroupId() {
		return groupId;
	}
	public String getUserId() {
		return userId;
	}
}
