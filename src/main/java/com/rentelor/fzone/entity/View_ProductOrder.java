/*
 * Bean for an order: number, date, status, money and point totals, address and detail lines.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Point store order.
 */
public class View_ProductOrder {

	private String orderNo;
	private String orderDate;
	/**
	 * Integer status code, read as 0 until set.
	 */
	private int orderStatus;
	/**
	 * Both totals are stored as given and not summed from orderDetailList.
	 */
	private double totalMoney;
	private int totalPoint;
	/**
	 * The field and its accessors share this exact spelling.
	 */
	private String devliveryAddress;
	/**
	 * The detail list is stored by reference and may be null.
	 */
	private List<View_ProductOrderDetail> orderDetailList;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getDevliveryAddress() {
		return devliveryAddress;
	}

	public void setDevliveryAddress(String devliveryAddress) {
		this.devliveryAddress = devliveryAddress;
	}

	public List<View_ProductOrderDetail> getOrderDetailList() {
		return orderDetailList;
	}

	public void setOrderDetailList(List<View_ProductOrderDetail> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}
}
