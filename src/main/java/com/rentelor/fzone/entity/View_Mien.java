/*
 * Holds one record of content, an image name and a second image value for a user as mutable
 * properties, with plain getters and setters and no checks.
 */
package com.rentelor.fzone.entity;

public class View_Mien
{
	private String mienId; 
	private long userId;
	private String mienContent; 
	/**
	 * mienImageName and newMienImage are stored separately; neither is derived from the other.
	 */
	private String mienImageName; 
	private String newMienImage; 

	public String getMienId()
	{
		return mienId;
	}
	public void setMienId(String mienId)
	{
		this.mienId = mienId;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public String getMienContent()
	{
		return mienContent;
	}
	public void setMienContent(String mienContent)
	{
		this.mienContent = mienContent;
	}
	public String getMienImageName()
	{
		return mienImageName;
	}
	public void setMienImageName(String mienImageName)
	{
		this.mienImageName = mienImageName;
	}
	public String getNewMienImage() {
		return newMienImage;
	}

	public void setNewMienImage(String newMienImage) {
		this.newMienImage = newMienImage;
	}
}
