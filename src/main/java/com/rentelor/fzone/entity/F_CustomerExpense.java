/*
 * Holds one consumption record (消费) for a customer. It covers the expense itself (project, money,
 * type, date, appointment flag, performance and commission), a delete flag, and follow-up visit
 * data: date, result, three photo references, status, current date and period. All members are
 * plain getters and setters, so performance and commision are stored as given rather than derived
 * from expenseMoney.
 */
package com.rentelor.fzone.entity;

/**
 * 消费
 * 
 * 
 */
public class F_CustomerExpense {
	private String expenseId;
	/**
	 * userId is a long while customerId is a String, so the two ids are not interchangeable.
	 */
	private long userId;
	private String customerId;
	private String projectTypeId;
	private String expenseProject;
	/**
	 * Money values are doubles, so sums of many amounts can carry binary rounding error; round
	 * them before display.
	 */
	private double expenseMoney;
	private int expenseType;
	private String expenseDate;
	/**
	 * isAppoint and deleteFlag are int flags rather than booleans. This class gives no meaning to
	 * particular values, and both default to 0.
	 */
	private int isAppoint;
	private double performance;
	private double commision;
	private int deleteFlag;
	/**
	 * visitDate and visitCurrentDate are separate Strings with no format check and no link between
	 * them.
	 */
	private String visitDate;
	private String visitResult;
	/**
	 * The three visit image fields are Strings for the front, side and back views, and each may be
	 * null on its own.
	 */
	private String visitImgFront;
	private String visitImgSide;
	private String visitImgBack;
	private int visitStatus;
	private String visitCurrentDate;
	/**
	 * visitPeriod is a bare int; its unit is not defined in this class.
	 */
	private int visitPeriod;

	public String getExpenseId() {
		return expenseId;
	}

	public void setExpenseId(String expenseId) {
		this.expenseId = expenseId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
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

	public double getExpenseMoney() {
		return expenseMoney;
	}

	public void setExpenseMoney(double expenseMoney) {
		this.expenseMoney = expenseMoney;
	}

	public int getExpenseType() {
		return expenseType;
	}

	public void setExpenseType(int expenseType) {
		this.expenseType = expenseType;
	}

	public String getExpenseDate() {
		return expenseDate;
	}

	public void setExpenseDate(String expenseDate) {
		this.expenseDate = expenseDate;
	}

	public int getIsAppoint() {
		return isAppoint;
	}

	public void setIsAppoint(int isAppoint) {
		this.isAppoint = isAppoint;
	}

	public double getPerformance() {
		return performance;
	}

	public void setPerformance(double performance) {
		this.performance = performance;
	}

	public double getCommision() {
		return commision;
	}

	public void setCommision(double commision) {
		this.commision = commision;
	}

	public int getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitResult() {
		return visitResult;
	}

	public void setVisitResult(String visitResult) {
		this.visitResult = visitResult;
	}

	public String getVisitImgFront() {
		return visitImgFront;
	}

	public void setVisitImgFront(String visitImgFront) {
		this.visitImgFront = visitImgFront;
	}

	public String getVisitImgSide() {
		return visitImgSide;
	}

	public void setVisitImgSide(String visitImgSide) {
		this.visitImgSide = visitImgSide;
	}

	public String getVisitImgBack() {
		return visitImgBack;
	}

	public void setVisitImgBack(String visitImgBack) {
		this.visitImgBack = visitImgBack;
	}

	public int getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(int visitStatus) {
		this.visitStatus = visitStatus;
	}

	public String getVisitCurrentDate() {
		return visitCurrentDate;
	}

	public void setVisitCurrentDate(String visitCurrentDate) {
		this.visitCurrentDate = visitCurrentDate;
	}

	public int getVisitPeriod() {
		return visitPeriod;
	}

	public void setVisitPeriod(int visitPeriod) {
		this.visitPeriod = visitPeriod;
	}
}
