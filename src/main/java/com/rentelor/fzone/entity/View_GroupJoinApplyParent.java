/*
 * Holds one group record, with its owner, school and counts, and the list of join applications
 * attached to it, as mutable properties on a subclass of JsonBean. Getters return the stored
 * values and setters replace them without checks. The only non-scalar state is applyList, which is
 * held by reference. Nothing here keeps the counts in step with that list.
 */
package com.rentelor.fzone.entity;

import java.util.ArrayList;

public class View_GroupJoinApplyParent extends JsonBean
{
	private String groupId;
	/**
	 * groupImage, groupImageUrl, newAvatarImage and newAvatarThumbnail are separate Strings; none
	 * is derived from another, so each is set on its own.
	 */
	private String groupImage;
	private String newAvatarImage;
	private String newAvatarThumbnail;
	private String schoolName;  
	private String groupName; 
	private String groupCity;
	private String groupDesc;
	private String beginDate;
	private String endDate;
	/**
	 * Stored and returned exactly as given, with no transformation in this class.
	 */
	private String groupPassword;
	private String schoolId;
	private long userId;
	private String category;
	/**
	 * userCount and applyCount are plain ints set by callers; applyCount is not recomputed from
	 * applyList, so with three entries in the list it can still read 0 or any other value.
	 */
	private int userCount;
	private int applyCount;
	/**
	 * deleteFlag, hotFlag, groupType, schoolAuth and userLevelId are ints with no range check, and
	 * each reads 0 until set.
	 */
	private int deleteFlag;
	private int hotFlag;
	private String imGroupId;
	private String realName;
	private String groupImageUrl;
	private String schoolAddress;
	private int groupType;
	/**
	 * Null until setApplyList is called.
	 */
	private ArrayList<View_GroupJoinApply> applyList;
	private int schoolAuth;
	private int userLevelId;
	public String getGroupId()
	{
		return groupId;
	}
	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}
	public String getGroupImage()
	{
		return groupImage;
	}
	public void setGroupImage(String groupImage)
	{
		this.groupImage = groupImage;
	}
	public String getSchoolName()
	{
		return schoolName;
	}
	public void setSchoolName(String schoolName)
	{
		this.schoolName = schoolName;
	}
	public String getGroupName()
	{
		return groupName;
	}
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}
	public String getGroupCity()
	{
		return groupCity;
	}
	public void setGroupCity(String groupCity)
	{
		this.groupCity = groupCity;
	}
	public String getGroupDesc()
	{
		return groupDesc;
	}
	public void setGroupDesc(String groupDesc)
	{
		this.groupDesc = groupDesc;
	}
	public String getBeginDate()
	{
		return beginDate;
	}
	public void setBeginDate(String beginDate)
	{
		this.beginDate = beginDate;
	}
	public String getEndDate()
	{
		return endDate;
	}
	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}
	public String getGroupPassword()
	{
		return groupPassword;
	}
	public void setGroupPassword(String groupPassword)
	{
		this.groupPassword = groupPassword;
	}
	public String getSchoolId()
	{
		return schoolId;
	}
	public void setSchoolId(String schoolId)
	{
		this.schoolId = schoolId;
	}
	public long getUserId()
	{
		return userId;
	}
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	public String getCategory()
	{
		return category;
	}
	public void setCategory(String category)
	{
		this.category = category;
	}
	public int getUserCount()
	{
		return userCount;
	}
	public void setUserCount(int userCount)
	{
		this.userCount = userCount;
	}
	public int getApplyCount()
	{
		return applyCount;
	}
	public void setApplyCount(int applyCount)
	{
		this.applyCount = applyCount;
	}
	public int getDeleteFlag()
	{
		return deleteFlag;
	}
	public void setDeleteFlag(int deleteFlag)
	{
		this.deleteFlag = deleteFlag;
	}
	public int getHotFlag()
	{
		return hotFlag;
	}
	public void setHotFlag(int hotFlag)
	{
		this.hotFlag = hotFlag;
	}
	public String getImGroupId()
	{
		return imGroupId;
	}
	public void setImGroupId(String imGroupId)
	{
		this.imGroupId = imGroupId;
	}
	public String getGroupImageUrl()
	{
		return groupImageUrl;
	}
	public void setGroupImageUrl(String groupImageUrl)
	{
		this.groupImageUrl = groupImageUrl;
	}
	public String getSchoolAddress()
	{
		return schoolAddress;
	}
	public void setSchoolAddress(String schoolAddress)
	{
		this.schoolAddress = schoolAddress;
	}
	public String getRealName()
	{
		return realName;
	}
	public void setRealName(String realName)
	{
		this.realName = realName;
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
	public ArrayList<View_GroupJoinApply> getApplyList()
	{
		// Returns the same list object, not a copy, so adding or removing entries through the
		// result changes this group's list.
		return applyList;
	}
	public void setApplyList(ArrayList<View_GroupJoinApply> applyList)
	{
		// Keeps the caller's list by reference; later changes the caller makes to it show through
		// getApplyList, and passing null clears it.
		this.applyList = applyList;
	}
	public int getGroupType()
	{
		return groupType;
	}
	public void setGroupType(int groupType)
	{
		this.groupType = groupType;
	}
	public int getSchoolAuth()
	{
		return schoolAuth;
	}
	public void setSchoolAuth(int schoolAuth)
	{
		this.schoolAuth = schoolAuth;
	}
	public int getUserLevelId()
	{
		return userLevelId;
	}
	public void setUserLevelId(int userLevelId)
	{
		this.userLevelId = userLevelId;
	}
}
