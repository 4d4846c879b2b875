/*
 * Holds one project row of a spending summary. It repeats the analysis date and user id so a row
 * can be read without its parent, and carries the project's total with the same appointment and
 * gender splits the parent uses.
 */
package com.rentelor.fzone.entity;

/**
 * 会员消费（客单价）统计明细
 */
public class F_CustomerExpenseAnalysisDetail {

	private String analysisDate;
	private long userId;
	/**
	 * Both the type id and the project label are Strings, so grouping rows by project relies on
	 * exact text equality.
	 */
	private String projectTypeId;
	private String expenseProject;
	private double expenseTotalMoney;
	/**
	 * These are the per-project counterparts of the parent's appointTotalMoney,
	 * notAppointTotalMoney, maleTotalMoney and femaleTotalMoney. Nothing here checks that the rows
	 * add up to the parent's totals.
	 */
	private double appointMoney;
	private double notAppointMoney;
	private double maleMoney;
	private double femaleMoney;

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

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getExpenseProject() {
		return expenseProject;
	}

	public void setExpenseProject(String expenseProject) {
		this.expenseProject = expenseProject;
	}

	public double getExpenseTotalMoney() {
		return expenseTotalMoney;
	}

	public void setExpenseTotalMoney(double expenseTotalMoney) {
		this.expenseTotalMoney = expenseTotalMoney;
	}

	public double getAppointMoney() {
		return appointMoney;
	}

	public void setAppointMoney(double appointMoney) {
		this.appointMoney = appointMoney;
	}

	public double getNotAppointMoney() {
		return notAppointMoney;
	}

	public void setNotAppointMoney(double notAppointMoney) {
		this.notAppointMoney = notAppointMoney;
	}

	public double getMaleMoney() {
		return maleMoney;
	}

	public void setMaleMoney(double maleMoney) {
		this.maleMoney = maleMoney;
	}

	public double getFemaleMoney() {
		return femaleMoney;
	}

	public void setFemaleMoney(double femaleMoney) {
		this.femaleMoney = femaleMoney;
	}

}
