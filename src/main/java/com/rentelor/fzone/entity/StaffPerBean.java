/*
 * Serializable record of sixteen fields, eleven strings and five doubles. Values are set through
 * the full constructor or through the setters and read back by the getters. Nothing here derives
 * one value from another or checks them.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * 
 * 员工的业绩 表
 * 
 */
public class StaffPerBean implements Serializable {

	/**
	 * A fixed ID keeps previously serialized forms readable after compatible changes such as
	 * adding a field, which then gets its default. Removing or retyping a field still breaks
	 * reading old data. The value equals StaffPerNewBean's, which does not clash because the class
	 * name is part of the serialized identity.
	 */
	private static final long serialVersionUID = 1300257319345138703L;
	private String person_id;
	private String person_inidid;
	private String person_name;
	private String srvdate;
	private String billid;
	private String action_id;
	private String action_name;
	private String code;
	private String name;
	private String payway;
	private String paycode;
	/**
	 * The five doubles default to 0.0 when the no-arg constructor is used.
	 */
	private double quan;
	private double amt;
	private double amt2;
	private double amt3;
	private double comm;

	/**
	 * Leaves every string null and every double 0.0; Java deserialization does not run this
	 * constructor.
	 */
	public StaffPerBean() {

	}

	/**
	 * Parameter order matches field order: eleven strings, then five doubles. Adjacent parameters
	 * of the same type can be swapped without a compile error.
	 */
	public StaffPerBean(String person_id, String person_inidid,
			String person_name, String srvdate, String billid, String action_id,
			String action_name, String code, String name, String payway,
			String paycode, double quan, double amt, double amt2, double amt3,
			double comm) {
		super();
		this.person_id = person_id;
		this.person_inidid = person_inidid;
		this.person_name = person_name;
		this.srvdate = srvdate;
		this.billid = billid;
		this.action_id = action_id;
		this.action_name = action_name;
		this.code = code;
		this.name = name;
		this.payway = payway;
		this.paycode = paycode;
		this.quan = quan;
		this.amt = amt;
		this.amt2 = amt2;
		this.amt3 = amt3;
		this.comm = comm;
	}

	public String getPerson_id() {
		return person_id;
	}

	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}

	public String getPerson_inidid() {
		return person_inidid;
	}

	public void setPerson_inidid(String person_inidid) {
		this.person_inidid = person_inidid;
	}

	public String getPerson_name() {
		return person_name;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public String getSrvdate() {
		return srvdate;
	}

	public void setSrvdate(String srvdate) {
		this.srvdate = srvdate;
	}

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getAction_id() {
		return action_id;
	}

	public void setAction_id(String action_id) {
		this.action_id = action_id;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	public String getPaycode() {
		return paycode;
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}

	public double getQuan() {
		return quan;
	}

	public void setQuan(double quan) {
		this.quan = quan;
	}

	public double getAmt() {
		return amt;
	}

	public void setAmt(double amt) {
		this.amt = amt;
	}

	public double getAmt2() {
		return amt2;
	}

	public void setAmt2(double amt2) {
		this.amt2 = amt2;
	}

	public double getAmt3() {
		return amt3;
	}

	public void setAmt3(double amt3) {
		this.amt3 = amt3;
	}

	public double getComm() {
		return comm;
	}

	public void setComm(double comm) {
		this.comm = comm;
	}

}
