package com.rentelor.fzone.entity;

/**
 * Has no accessors, so its fields can only be read or filled by reflection, such as Gson's field
 * mapping. userId is a primitive long and defaults to 0.
 */
public class ImGroupAdmin {
	private long userId;//用户ID
	private String realName;//用户姓名
	private String salonName;//用户沙龙名称
	private String province;//所在省
	private String city;//所在市
	private String gender;//性别
	private String newAvatarThumbnail;//头像缩略图
	private String newAvatarImage;//头像全图
	private String userLevelId;// 用户职位编号
	private String userType;//用户类型
	private String groupId;// 群ID
	
	private String joinDate;// 进群时间
	private String joinType;// 进群方式
	private String applicationFee;// 申请费
}
