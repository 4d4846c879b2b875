/*
 * Wraps a list of customer entries together with the user id they belong to. The list is null
 * until setCustomerList is called and is returned as the same reference.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 会员（客户）总列表
 */
public class F_CustomerListMain {

	private long userId;
	private List<F_CustomerList> customerList;

	public List<F_CustomerList> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<F_CustomerList> customerList) {
		this.customerList = customerList;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
