/*
 * Holds one message entry with its sender details as mutable properties. Every field is public and
 * also has a getter and setter, so code may read or write the fields directly and bypass the
 * accessors. The accessors add no checks either way.
 */
package com.rentelor.fzone.entity;

public class View_Message{
	public String compId;
	public String custId;
	public String empId;
	/**
	 * MsgDesc, MsgDate, LevelDesc and MsgRead keep capitalised names; their setters assign without
	 * this because the parameter names differ in case.
	 */
	public String MsgDesc;
	public String MsgDate;
	public String LevelDesc;
	/**
	 * False until set; exposed through isMsgRead, the usual accessor form for a boolean.
	 */
	public boolean MsgRead;
	/**
	 * userLevelId and userId are longs, while compId, custId and empId are Strings.
	 */
	public long userLevelId;
	public long userId;
	public String realName;
	/**
	 * msgType is an int with no range check and msgFileName is an independent String; the class
	 * does not tie one to the other.
	 */
	public int msgType;
	public String msgFileName;
	/**
	 * The two avatar pairs, the plain and the new name each with its thumbnail, are stored
	 * separately; none is derived from another.
	 */
	public String avatarImageName;
	public String avatarImageThumbnail;
	public String newAvatarImage;
	public String newAvatarThumbnail;
	
	public String getMsgFileName()
	{
		return msgFileName;
	}
	public void setMsgFileName(String msgFileName)
	{
		this.msgFileName = msgFileName;
	}
	public int getMsgType()
	{
		return msgType;
	}
	public void setMsgType(int msgType)
	{
		this.msgType = msgType;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public String getRealName()
	{
		return realName;
	}
	public void setRealName(String realName)
	{
		this.realName = realName;
	}
	public String getCustId()
	{
		return custId;
	}
	public void setCustId(String custId)
	{
		this.custId = custId;
	}
	public String getCompId()
	{
		return compId;
	}
	public void setCompId(String compId)
	{
		this.compId = compId;
	}
	public String getEmpId()
	{
		return empId;
	}
	public void setEmpId(String empId)
	{
		this.empId = empId;
	}
	public String getLevelDesc()
	{
		return LevelDesc;
	}
	public void setLevelDesc(String levelDesc)
	{
		LevelDesc = levelDesc;
	}
	public String getMsgDesc()
	{
		return MsgDesc;
	}
	public void setMsgDesc(String msgDesc)
	{
		MsgDesc = msgDesc;
	}
	public String getMsgDate()
	{
		return MsgDate;
	}
	public void setMsgDate(String msgDate)
	{
		MsgDate = msgDate;
	}
	public boolean isMsgRead()
	{
		return MsgRead;
	}
	public void setMsgRead(boolean msgRead)
	{
		MsgRead = msgRead;
	}
	public long getUserLevelId()
	{
		return userLevelId;
	}
	public void setUserLevelId(long userLevelId)
	{
		this.userLevelId = userLevelId;
	}
	public String getAvatarImageName()
	{
		return avatarImageName;
	}
	public void setAvatarImageName(String avatarImageName)
	{
		this.avatarImageName = avatarImageName;
	}
	public String getAvatarImageThumbnail()
	{
		return avatarImageThumbnail;
	}
	public void setAvatarImageThumbnail(String avatarImageThumbnail)
	{
		this.avatarImageThumbnail = avatarImageThumbnail;
	}
	public String getNewAvatarImage()
	{
		return newAvatarImage;
	}
	public void setNewAvatarImage(String newAvatarImage)
	{
		this.newAvatarImage = newAvatarImage;
	}
	public String getNewAvatarThumbnail()
	{
		return newAvatarThumbnail;
	}
	public void setNewAvatarThumbnail(String newAvatarThumbnail)
	{
		this.newAvatarThumbnail = newAvatarThumbnail;
	}
}
