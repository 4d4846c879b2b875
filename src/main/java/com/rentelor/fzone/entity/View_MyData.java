/*
 * Holds a set of counters and amounts, most as a total paired with a today value, as mutable
 * properties. Each getter returns what was last set and each setter replaces it. Nothing in the
 * class computes, adds up or cross-checks any of the figures.
 */
package com.rentelor.fzone.entity;

public class View_MyData
{
	/**
	 * Total and today values are independent fields, and a today value is never checked against
	 * its total; todayAttCount of 5 with attCount of 2 is stored as given.
	 */
	private int  attCount;
	private int  todayAttCount;
	/**
	 * Not every count has a today partner: favCount, orderCount and showInHairVolumeCount stand
	 * alone.
	 */
	private int  favCount;
	private int  orderCount;
	private int  priceCount;
	private int  todayPriceCount;
	
	/**
	 * All counters are ints, so they hold values up to 2147483647 and read 0 until set; no
	 * negative value is rejected.
	 */
	private int customerCount;
	private int todayCustomerCount;
	private int mienCount;
	private int showInHairVolumeCount;
	private int todayMienCount;
	/**
	 * fund and todayFund are doubles, unlike the int counters, so they hold fractional amounts
	 * subject to binary rounding; 0.1 + 0.2 gives 0.30000000000000004.
	 */
	private double fund;
	private double todayFund;
	/**
	 * point and todayPoint are ints like the counters, not doubles like fund.
	 */
	private int point;
	private int todayPoint;
	private int workCount;
	private int todayWorkCount;
	private int fansCount;
	private int todayFansCount;
	public int getTodayPriceCount()
	{
		return todayPriceCount;
	}
	public void setTodayPriceCount(int todayPriceCount)
	{
		this.todayPriceCount = todayPriceCount;
	}
	public int getCustomerCount()
	{
		return customerCount;
	}
	public void setCustomerCount(int customerCount)
	{
		this.customerCount = customerCount;
	}
	public int getTodayCustomerCount()
	{
		return todayCustomerCount;
	}
	public void setTodayCustomerCount(int todayCustomerCount)
	{
		this.todayCustomerCount = todayCustomerCount;
	}
	public int getMienCount()
	{
		return mienCount;
	}
	public void setMienCount(int mienCount)
	{
		this.mienCount = mienCount;
	}
	public int getShowInHairVolumeCount()
	{
		return showInHairVolumeCount;
	}
	public void setShowInHairVolumeCount(int showInHairVolumeCount)
	{
		this.showInHairVolumeCount = showInHairVolumeCount;
	}
	public int getTodayMienCount()
	{
		return todayMienCount;
	}
	public void setTodayMienCount(int todayMienCount)
	{
		this.todayMienCount = todayMienCount;
	}
	public double getFund()
	{
		return fund;
	}
	public void setFund(double fund)
	{
		this.fund = fund;
	}
	public double getTodayFund()
	{
		return todayFund;
	}
	public void setTodayFund(double todayFund)
	{
		this.todayFund = todayFund;
	}
	public int getPoint()
	{
		return point;
	}
	public void setPoint(int point)
	{
		this.point = point;
	}
	public int getTodayPoint()
	{
		return todayPoint;
	}
	public void setTodayPoint(int todayPoint)
	{
		this.todayPoint = todayPoint;
	}
	public int getWorkCount()
	{
		return workCount;
	}
	public void setWorkCount(int workCount)
	{
		this.workCount = workCount;
	}
	public int getTodayWorkCount()
	{
		return todayWorkCount;
	}
	public void setTodayWorkCount(int todayWorkCount)
	{
		this.todayWorkCount = todayWorkCount;
	}
	public int getFansCount()
	{
		return fansCount;
	}
	public void setFansCount(int fansCount)
	{
		this.fansCount = fansCount;
	}
	public int getTodayFansCount()
	{
		return todayFansCount;
	}
	public void setTodayFansCount(int todayFansCount)
	{
		this.todayFansCount = todayFansCount;
	}
	public int getAttCount()
	{
		return attCount;
	}
	public void setAttCount(int attCount)
	{
		this.attCount = attCount;
	}
	public int getTodayAttCount()
	{
		return todayAttCount;
	}
	public void setTodayAttCount(int todayAttCount)
	{
		this.todayAttCount = todayAttCount;
	}
	public int getFavCount()
	{
		return favCount;
	}
	public void setFavCount(int favCount)
	{
		this.favCount = favCount;
	}
	public int getOrderCount()
	{
		return orderCount;
	}
	public void setOrderCount(int orderCount)
	{
		this.orderCount = orderCount;
	}
	public int getPriceCount()
	{
		return priceCount;
	}
	public void setPriceCount(int priceCount)
	{
		this.priceCount = priceCount;
	}
}
