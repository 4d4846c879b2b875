/*
 * Serializable record of one employee's figures: three strings and sixteen doubles. The only
 * constructor takes no arguments, so values are filled through the setters. Each figure is stored
 * on its own. Nothing here derives totalComm from the three per-category amounts, or the male and
 * female counts from custNum.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * 
 * 员工的业绩 表（新）
 * 
 */
public class StaffPerNewBean implements Serializable {

	/**
	 * A fixed ID lets older serialized forms still load after fields are added, with new fields at
	 * their defaults. Its value equals StaffPerBean's, which is harmless because the class name is
	 * part of the serialized identity.
	 */
	private static final long serialVersionUID = 1300257319345138703L;
	private String empId;
	private String empName;
	private String date;
	private double projAmt;// 服务业绩
	private double goodAmt;// 产品业绩
	private double cardAmt;// 消卡业绩
	private double projVperf;// 服务提成
	private double goodVperf;// 产品提成
	private double cardVperf;// 消卡提成
	private double projTperf;// 服务提点
	private double goodTperf;// 产品提点
	private double cardTperf;// 消卡提点
	private double projComm;// 服务提点金额
	private double goodComm;// 产品提点金额
	private double cardComm;// 消卡提点金额
	private double totalComm;// 总提点金额
	/**
	 * Head counts are doubles, so a count read back may need rounding or a cast before it is shown
	 * as a whole number.
	 */
	private double custNum;// 服务人次
	private double maleNum;// 男
	private double femaleNum;// 女

	/**
	 * Leaves the three strings null and all sixteen doubles at 0.0 until setters run.
	 */
	public StaffPerNewBean() {

	}

	/**
	 * Static accessor that returns the constant without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getProjAmt() {
		return projAmt;
	}

	public void setProjAmt(double projAmt) {
		this.projAmt = projAmt;
	}

	public double getGoodAmt() {
		return goodAmt;
	}

	public void setGoodAmt(double goodAmt) {
		this.goodAmt = goodAmt;
	}

	public double getCardAmt() {
		return cardAmt;
	}

	public void setCardAmt(double cardAmt) {
		this.cardAmt = cardAmt;
	}

	public double getProjVperf() {
		return projVperf;
	}

	public void setProjVperf(double projVperf) {
		this.projVperf = projVperf;
	}

	public double getGoodVperf() {
		return goodVperf;
	}

	public void setGoodVperf(double goodVperf) {
		this.goodVperf = goodVperf;
	}

	public double getCardVperf() {
		return cardVperf;
	}

	public void setCardVperf(double cardVperf) {
		this.cardVperf = cardVperf;
	}

	public double getProjTperf() {
		return projTperf;
	}

	public void setProjTperf(double projTperf) {
		this.projTperf = projTperf;
	}

	public double getGoodTperf() {
		return goodTperf;
	}

	public void setGoodTperf(double goodTperf) {
		this.goodTperf = goodTperf;
	}

	public double getCardTperf() {
		return cardTperf;
	}

	public void setCardTperf(double cardTperf) {
		this.cardTperf = cardTperf;
	}

	public double getProjComm() {
		return projComm;
	}

	public void setProjComm(double projComm) {
		this.projComm = projComm;
	}

	public double getGoodComm() {
		return goodComm;
	}

	public void setGoodComm(double goodComm) {
		this.goodComm = goodComm;
	}

	public double getCardComm() {
		return cardComm;
	}

	public void setCardComm(double cardComm) {
		this.cardComm = cardComm;
	}

	public double getTotalComm() {
		return totalComm;
	}

	public void setTotalComm(double totalComm) {
		this.totalComm = totalComm;
	}

	public double getCustNum() {
		return custNum;
	}

	public void setCustNum(double custNum) {
		this.custNum = custNum;
	}

	public double getMaleNum() {
		return maleNum;
	}

	public void setMaleNum(double maleNum) {
		this.maleNum = maleNum;
	}

	public double getFemaleNum() {
		return femaleNum;
	}

	public void setFemaleNum(double femaleNum) {
		this.femaleNum = femaleNum;
	}

}
