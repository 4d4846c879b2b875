/*
 * Holds one user's spending summary for an analysis date as plain getter and setter state. It
 * carries money totals split by appointment status and by gender, head counts for the same splits
 * plus member status, and a list of per-project detail rows. Nothing here computes or checks these
 * values, so whatever builds the object must keep them consistent.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 会员消费（客单价）统计
 */
public class F_CustomerExpenseAnalysis {

	/**
	 * Kept as a String, so no date format is parsed or enforced here, and the text is stored
	 * exactly as given.
	 */
	private String analysisDate;
	private long userId;
	/**
	 * The money fields are doubles, so sums carry binary rounding; for example, 0.1 + 0.2 yields
	 * 0.30000000000000004. Round them before display or comparison.
	 */
	private double expenseTotalMoney;
	/**
	 * The appointment split and the gender split are two separate cuts of the same spending, and
	 * no code here ties either pair to expenseTotalMoney.
	 */
	private double appointTotalMoney;
	private double notAppointTotalMoney;
	private double maleTotalMoney;
	private double femaleTotalMoney;
	/**
	 * Counts default to 0 until set. Unlike the money totals, the member and non-member counts
	 * have no matching money fields.
	 */
	private int customerCount;
	private int maleCount;
	private int femaleCount;
	private int memberCount;
	private int notMemberCount;
	private int appointCount;
	private int notAppointCount;
	/**
	 * Null until setDetailList is called. The setter stores the caller's list itself, so later
	 * changes made through either reference show up in both.
	 */
	private List<F_CustomerExpenseAnalysisDetail> detailList; // 项目分组

	public String getAnalysisDate() {
		return analysisDate;
	}

	public void setAnalysisDate(String analysisDate) {
		this.analysisDate = analysisDate;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public double getExpenseTotalMoney() {
		return expenseTotalMoney;
	}

	public void setExpenseTotalMoney(double expenseTotalMoney) {
		this.expenseTotalMoney = expenseTotalMoney;
	}

	public double getAppointTotalMoney() {
		return appointTotalMoney;
	}

	public void setAppointTotalMoney(double appointTotalMoney) {
		this.appointTotalMoney = appointTotalMoney;
	}

	public double getNotAppointTotalMoney() {
		return notAppointTotalMoney;
	}

	public void setNotAppointTotalMoney(double notAppointTotalMoney) {
		this.notAppointTotalMoney = notAppointTotalMoney;
	}

	public double getMaleTotalMoney() {
		return maleTotalMoney;
	}

	public void setMaleTotalMoney(double maleTotalMoney) {
		this.maleTotalMoney = maleTotalMoney;
	}

	public double getFemaleTotalMoney() {
		return femaleTotalMoney;
	}

	public void setFemaleTotalMoney(double femaleTotalMoney) {
		this.femaleTotalMoney = femaleTotalMoney;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public int getMaleCount() {
		return maleCount;
	}

	public void setMaleCount(int maleCount) {
		this.maleCount = maleCount;
	}

	public int getFemaleCount() {
		return femaleCount;
	}

	public void setFemaleCount(int femaleCount) {
		this.femaleCount = femaleCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getNotMemberCount() {
		return notMemberCount;
	}

	public void setNotMemberCount(int notMemberCount) {
		this.notMemberCount = notMemberCount;
	}

	public int getAppointCount() {
		return appointCount;
	}

	public void setAppointCount(int appointCount) {
		this.appointCount = appointCount;
	}

	public int getNotAppointCount() {
		return notAppointCount;
	}

	public void setNotAppointCount(int notAppointCount) {
		this.notAppointCount = notAppointCount;
	}

	public List<F_CustomerExpenseAnalysisDetail> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<F_CustomerExpenseAnalysisDetail> detailList) {
		this.detailList = detailList;
	}

}
