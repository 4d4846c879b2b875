/*
 * Holds an employee id, name and mobile number as strings. The mobile is kept as text, so leading
 * zeros and plus signs survive.
 */
package com.rentelor.fzone.entity;

/**
 * Employee found when binding a store.
 */
public class F_StoreBindUser {

	private String empId;
	private String name;
	private String mobile;

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
