/*
 * Groups one purchase date, kept as a String, with the View_Purchase records listed under it.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Purchases of one day.
 */
public class View_PurchaseDate {

	private String purchaseDate;
	/**
	 * Stored by reference and may be null.
	 */
	private List<View_Purchase> purchaseList;

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public List<View_Purchase> getPurchaseList() {
		return purchaseList;
	}

	public void setPurchaseList(List<View_Purchase> purchaseList) {
		this.purchaseList = purchaseList;
	}
}
