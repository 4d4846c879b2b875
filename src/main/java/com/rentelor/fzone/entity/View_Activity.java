/*
 * Holds one activity record as plain mutable properties. Each private field has a getter that
 * returns it as stored and a setter that replaces it, with no checks or conversion. Nothing ties
 * the fields together, so callers can fill and read them in any order. Unset String fields read
 * back as null and unset int fields read back as 0.
 */
package com.rentelor.fzone.entity;

public class View_Activity
{
	private String activityId;
	private String activityTitle;  
	private String activityDesc;  
	private String activityUrl; 
	private String activityImage; 
	/**
	 * Kept beside activityImage as a separate value; the class never derives one from the other,
	 * so each must be set on its own.
	 */
	private String newActivityImage; 
	/**
	 * The enable, sort and type ints accept any integer; no range is checked here.
	 */
	private int activityEnable; 
	private int activitySort;  
	private int activityType; 
	/**
	 * A second image pair that mirrors activityImage and newActivityImage, again with no link
	 * between its two values.
	 */
	private String activityImage1;
	private String newActivityImage1;
	
	public String getNewActivityImage1()
	{
		return newActivityImage1;
	}
	
	public void setNewActivityImage1(String newActivityImage1)
	{
		this.newActivityImage1 = newActivityImage1;
	}
	
	public String getActivityImage1()
	{
		return activityImage1;
	}
	
	public void setActivityImage1(String activityImage1)
	{
		this.activityImage1 = activityImage1;
	}
	
	public int getActivityType()
	{
		return activityType;
	}
	
	public void setActivityType(int activityType)
	{
		this.activityType = activityType;
	}

	public int getActivitySort()
	{
		return activitySort;
	}
	
	public void setActivitySort(int activitySort)
	{
		this.activitySort = activitySort;
	}
	
	public String getActivityId()
	{
		return activityId;
	}
	
	public void setActivityId(String activityId)
	{
		this.activityId = activityId;
	}
	
	public String getActivityTitle()
	{
		return activityTitle;
	}
	
	public void setActivityTitle(String activityTitle)
	{
		this.activityTitle = activityTitle;
	}
	
	public String getActivityDesc()
	{
		return activityDesc;
	}
	
	public void setActivityDesc(String activityDesc)
	{
		this.activityDesc = activityDesc;
	}
	
	
	public String getActivityUrl()
	{
		return activityUrl;
	}
	
	public void setActivityUrl(String activityUrl)
	{
		this.activityUrl = activityUrl;
	}
	
	public String getActivityImage()
	{
		return activityImage;
	}
	
	public String getNewActivityImage() {
		return newActivityImage;
	}

	public void setNewActivityImage(String newActivityImage) {
		this.newActivityImage = newActivityImage;
	}

	public void setActivityImage(String activityImage)
	{
		this.activityImage = activityImage;
	}
	
	public int getActivityEnable()
	{
		return activityEnable;
	}
	
	public void setActivityEnable(int activityEnable)
	{
		this.activityEnable = activityEnable;
	}
}
