/*
 * Serializable bean for a submitted order: an add date, an order type, totals, two extra charges
 * and the list of product lines. It holds values as set and derives nothing from them.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Point store order posted with its products.
 */
public class PayOrderSubmitWebBean implements Serializable {

	/**
	 * The date is kept as an unparsed String, so its format is whatever the caller supplies.
	 */
	private String adddate;
	private String orderType;
	/**
	 * Totals are stored as given and are not computed from list here, so they match the lines only
	 * if the caller keeps them in step.
	 */
	private int totalQuantity;
	private double totalListPrice;
	/**
	 * Unlike totalListPrice, these two amounts are Strings, not numbers.
	 */
	private String ceremonialMoney;
	private String mailingFee;
	/**
	 * Declared as the concrete ArrayList; the setter stores the given reference, so later changes
	 * to that list show through getList.
	 */
	private ArrayList<ProductBean> list;

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(int totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public double getTotalListPrice() {
		return totalListPrice;
	}

	public void setTotalListPrice(double totalListPrice) {
		this.totalListPrice = totalListPrice;
	}

	public String getCeremonialMoney() {
		return ceremonialMoney;
	}

	public void setCeremonialMoney(String ceremonialMoney) {
		this.ceremonialMoney = ceremonialMoney;
	}

	public String getMailingFee() {
		return mailingFee;
	}

	public void setMailingFee(String mailingFee) {
		this.mailingFee = mailingFee;
	}

	public ArrayList<ProductBean> getList() {
		return list;
	}

	public void setList(ArrayList<ProductBean> list) {
		this.list = list;
	}
}
