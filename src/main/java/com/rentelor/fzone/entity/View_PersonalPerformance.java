/*
 * Holds one person's performance and commission figures for an analysis period as mutable
 * properties with plain getters and setters. The per-category figures and the total are
 * independent fields. Nothing adds them up, so the object reports whatever values the caller set.
 */
package com.rentelor.fzone.entity;

public class View_PersonalPerformance
{
	private long	userId;					//用户ID
	/**
	 * Kept as a String, so no date format is parsed or checked.
	 */
	private String	analysisDate;			//分析月份
	private	double cardPerformance;		//次卡业绩	
	private double	cardCommision;			//次卡提成
	private	double productPerformance;	//产品业绩
	private double	productCommision;		//产品提成
	private	double servicePerformance;	//服务业绩
	private double	serviceCommision;		//服务提成
	/**
	 * Not derived from the three commission fields. With card 10, product 20 and service 30, it
	 * stays 0 until setTotalCommision is called, and any value set is kept even if it differs from
	 * 60.
	 */
	private double	totalCommision;		//总提成
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public String getAnalysisDate()
	{
		return analysisDate;
	}
	public void setAnalysisDate(String analysisDate)
	{
		this.analysisDate = analysisDate;
	}
	public double getCardPerformance()
	{
		return cardPerformance;
	}
	public void setCardPerformance(double cardPerformance)
	{
		this.cardPerformance = cardPerformance;
	}
	public double getCardCommision()
	{
		return cardCommision;
	}
	public void setCardCommision(double cardCommision)
	{
		this.cardCommision = cardCommision;
	}
	public double getProductPerformance()
	{
		return productPerformance;
	}
	public void setProductPerformance(double productPerformance)
	{
		this.productPerformance = productPerformance;
	}
	public double getProductCommision()
	{
		return productCommision;
	}
	public void setProductCommision(double productCommision)
	{
		this.productCommision = productCommision;
	}
	public double getServicePerformance()
	{
		return servicePerformance;
	}
	public void setServicePerformance(double servicePerformance)
	{
		this.servicePerformance = servicePerformance;
	}
	public double getServiceCommision()
	{
		return serviceCommision;
	}
	public void setServiceCommision(double serviceCommision)
	{
		this.serviceCommision = serviceCommision;
	}
	public double getTotalCommision()
	{
		return totalCommision;
	}
	public void setTotalCommision(double totalCommision)
	{
		this.totalCommision = totalCommision;
	}
}
