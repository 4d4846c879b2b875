/*
 * Holds one expense record together with the fields of a related visit as plain mutable
 * properties. Each getter returns the stored value and each setter replaces it. No method checks,
 * converts or combines fields, so the object stays as whatever the caller last set.
 */
package com.rentelor.fzone.entity;

public class View_CustomerExpense
{
	/**
	 * The three visit image fields are independent Strings with no ordering or link enforced
	 * between them.
	 */
	private String visitImgFront;
	private String visitImgSide;
	private String visitImgBack;
	/**
	 * Dates here are Strings, so no format is checked or parsed; any text, including null, is
	 * stored as given.
	 */
	private String visitDate;
	private String visitResult;
	private String expenseId;
	/**
	 * userId is a long while expenseId and customerId are Strings, so the identifiers in this
	 * record do not share one type.
	 */
	private long userId;
	private String customerId;
	private String projectTypeId;
	private String expenseProject;
	/**
	 * Money, performance and commision are doubles, so decimal sums can carry binary rounding
	 * error; for example 0.1 + 0.2 yields 0.30000000000000004 rather than 0.3.
	 */
	private double expenseMoney;
	private String expenseDate;
	private double performance;
	private double commision;
	/**
	 * These int fields, including isAppoint and isMember, accept any integer; nothing here limits
	 * them to a set of values, and each reads 0 until set.
	 */
	private int expenseType;
	private int isAppoint;
	private String customerName;
	private int isMember;
	/**
	 * visitCurrentDate is a separate String from visitDate; the class neither compares nor orders
	 * the two.
	 */
	private String visitCurrentDate;
	private int visitStatus;
	private int visitPeriod;
	public String getExpenseId()
	{
		return expenseId;
	}
	public void setExpenseId(String expenseId)
	{
		this.expenseId = expenseId;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public String getCustomerId()
	{
		return customerId;
	}
	public void setCustomerId(String customerId)
	{
		this.customerId = customerId;
	}
	public String getProjectTypeId()
	{
		return projectTypeId;
	}
	public void setProjectTypeId(String projectTypeId)
	{
		this.projectTypeId = projectTypeId;
	}
	public String getExpenseProject()
	{
		return expenseProject;
	}
	public void setExpenseProject(String expenseProject)
	{
		this.expenseProject = expenseProject;
	}
	public double getExpenseMoney()
	{
		return expenseMoney;
	}
	public void setExpenseMoney(double expenseMoney)
	{
		this.expenseMoney = expenseMoney;
	}
	public int getIsAppoint()
	{
		return isAppoint;
	}
	public void setIsAppoint(int isAppoint)
	{
		this.isAppoint = isAppoint;
	}
	public String getExpenseDate()
	{
		return expenseDate;
	}
	public void setExpenseDate(String expenseDate)
	{
		this.expenseDate = expenseDate;
	}
	public double getPerformance()
	{
		return performance;
	}
	public void setPerformance(double performance)
	{
		this.performance = performance;
	}
	public double getCommision()
	{
		return commision;
	}
	public void setCommision(double commision)
	{
		this.commision = commision;
	}
	public int getExpenseType()
	{
		return expenseType;
	}
	public void setExpenseType(int expenseType)
	{
		this.expenseType = expenseType;
	}
	public String getCustomerName()
	{
		return customerName;
	}
	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}
	public int getIsMember()
	{
		return isMember;
	}
	public void setIsMember(int isMember)
	{
		this.isMember = isMember;
	}
	public String getVisitDate()
	{
		return visitDate;
	}
	public void setVisitDate(String visitDate)
	{
		this.visitDate = visitDate;
	}
	public String getVisitResult()
	{
		return visitResult;
	}
	public void setVisitResult(String visitResult)
	{
		this.visitResult = visitResult;
	}
	public String getVisitImgFront()
	{
		return visitImgFront;
	}
	public void setVisitImgFront(String visitImgFront)
	{
		this.visitImgFront = visitImgFront;
	}
	public String getVisitImgSide()
	{
		return visitImgSide;
	}
	public void setVisitImgSide(String visitImgSide)
	{
		this.visitImgSide = visitImgSide;
	}
	public String getVisitImgBack()
	{
		return visitImgBack;
	}
	public void setVisitImgBack(String visitImgBack)
	{
		this.visitImgBack = visitImgBack;
	}
	public int getVisitStatus()
	{
		return visitStatus;
	}
	public void setVisitStatus(int visitStatus)
	{
		this.visitStatus = visitStatus;
	}
	public String getVisitCurrentDate()
	{
		return visitCurrentDate;
	}
	public void setVisitCurrentDate(String visitCurrentDate)
	{
		this.visitCurrentDate = visitCurrentDate;
	}
	public int getVisitPeriod()
	{
		return visitPeriod;
	}
	public void setVisitPeriod(int visitPeriod)
	{
		this.visitPeriod = visitPeriod;
	}
}
