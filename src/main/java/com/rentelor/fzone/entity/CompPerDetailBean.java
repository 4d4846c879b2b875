/*
 * Holds one row of performance-attainment figures (业绩达成情况), keyed by srvtype_id and srvtype_name,
 * as plain fields with getters and setters. No method computes anything. total_amount and
 * total_number are stored as given and are not derived from the other amounts, so whoever fills
 * the bean must keep them consistent.
 */
package com.rentelor.fzone.entity;

/**
 * 业绩达成情况
 * 
 */

public class CompPerDetailBean {
	private double amount;
	private double appoint_amount;
	private double m_amount;
	private double noappoint_amount;
	/**
	 * Counts such as number and total_number are held as double, so they can carry fractional
	 * values; a field that is never set reads as 0.0.
	 */
	private double number;
	/**
	 * The two string fields stay null until their setters run.
	 */
	private String srvtype_id;
	private String srvtype_name;
	private double total_amount;
	private double total_number;
	private double w_amount;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getAppoint_amount() {
		return appoint_amount;
	}

	public void setAppoint_amount(double appoint_amount) {
		this.appoint_amount = appoint_amount;
	}

	public double getM_amount() {
		return m_amount;
	}

	public void setM_amount(double m_amount) {
		this.m_amount = m_amount;
	}

	public double getNoappoint_amount() {
		return noappoint_amount;
	}

	public void setNoappoint_amount(double noappoint_amount) {
		this.noappoint_amount = noappoint_amount;
	}

	public double getNumber() {
		return number;
	}

	public void setNumber(double number) {
		this.number = number;
	}

	public String getSrvtype_id() {
		return srvtype_id;
	}

	public void setSrvtype_id(String srvtype_id) {
		this.srvtype_id = srvtype_id;
	}

	public String getSrvtype_name() {
		return srvtype_name;
	}

	public void setSrvtype_name(String srvtype_name) {
		this.srvtype_name = srvtype_name;
	}
	public double getTotal_amount() {
		return total_amount;
	}
	
	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}
	
	public double getTotal_number() {
		return total_number;
	}
	
	public void setTotal_number(double total_number) {
		this.total_number = total_number;
	}
	
	public double getW_amount() {
		return w_amount;
	}
	
	public void setW_amount(double w_amount) {
		this.w_amount = w_amount;
	}
}
