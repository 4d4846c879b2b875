/*
 * Summarises a group application: the paid-user count kept as a String, the list of paying
 * students, and the paid and total application fees as doubles. It converts to and from JSON
 * through JsonBean.
 */
package com.rentelor.fzone.entity;

import java.util.ArrayList;

public class GroupApplyDetails extends JsonBean {
	private String payUserCount; // 入群请已付款总人数
	/**
	 * The list is typed as ArrayList, so the setter rejects other List types at compile time; the
	 * field stays null until set or parsed.
	 */
	private ArrayList<PayStudent> groupOrderList; // 支付学员列表
	/**
	 * Both fees are primitive doubles that default to 0.0, and nothing keeps the paid fee at or
	 * below the total.
	 */
	private double paidApplicationFee; // 已缴纳申请费
	private double totalApplicationFee; // 总申请费
	public void setPayUserCount(String payUserCount) {
		this.payUserCount = payUserCount;
	}

	public ArrayList<PayStudent> getGroupOrderList() {
		return groupOrderList;
	}

	public void setGroupOrderList(ArrayList<PayStudent> groupOrderList) {
		this.groupOrderList = groupOrderList;
	}

	public void setPaidApplicationFee(double paidApplicationFee) {
		this.paidApplicationFee = paidApplicationFee;
	}

	public void setTotalApplicationFee(double totalApplicationFee) {
		this.totalApplicationFee = totalApplicationFee;
	}

	public String getPayUserCount() {
		return payUserCount;
	}

	public double getPaidApplicationFee() {
		return paidApplicationFee;
	}

	public double getTotalApplicationFee() {
		return totalApplicationFee;
	}
}
