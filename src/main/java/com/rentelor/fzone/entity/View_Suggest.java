/*
 * Holds one feedback entry, together with its reply and details of the user who sent it, as plain
 * mutable state. Each getter returns its field and each setter overwrites it, with no check or
 * conversion. Unset strings read as null and unset numbers as 0. The dates stay as strings, so
 * their format is whatever the source supplied, and nothing here parses or orders them.
 */
package com.rentelor.fzone.entity;

/**
 * 意见反馈信息类
 *
 */
public class View_Suggest {
	
	/**
	 * suggestId:意见反馈ID</br>
	 * suggestUserId:用户编号</br>
	 * suggestDesc:反馈意见</br>
	 * appVersion:APP版本</br>
	 * fromTerminal:来自终端</br>
	 * suggestDate:反馈时间</br>
	 * suggestReply:回复标志</br>
	 * realName:真实姓名</br>
	 * salonName:沙龙名称</br>
	 * salonAddress:沙龙地址</br>
	 * userLevelId:用户等级ID</br>
	 * custId:客户编号</br>
	 * compId:公司编号</br>
	 * empId:员工编号</br>
	 * levelDesc:等级描述</br>
	 * newAvatarImage:知客用户新头像</br>
	 * newAvatarThumbnail:知客用户新头像缩略图</br>
	 * replyContent:回复内容</br>
	 * replyDate:回复时间
	 */
	private String suggestId;
	/**
	 * The user id is numeric, while the customer, company and employee ids below are strings.
	 * Nothing in this class links or converts between them.
	 */
	private long suggestUserId;
	private String suggestDesc;
	private String appVersion;
	private String fromTerminal;
	private String suggestDate;
	/**
	 * suggestReply is a bare int flag. It is not kept in step with replyContent or replyDate, so a
	 * caller can set one without the others, and an unset flag reads as 0.
	 */
	private int suggestReply;
	private String realName;
	private String salonName;
	private String salonAddress;
	private long userLevelId;
	private String custId;
	private String compId;
	private String empId;
	private String levelDesc;
	/**
	 * These two avatar fields are public while the rest are private, so they can be written
	 * directly as well as through their setters. Both routes store the same value, because the
	 * setters add no logic.
	 */
	public String newAvatarImage;
	public String newAvatarThumbnail;
	private String replyContent;
	private String replyDate;
	public String getSuggestId() {
		return suggestId;
	}
	public void setSuggestId(String suggestId) {
		this.suggestId = suggestId;
	}
	public long getSuggestUserId() {
		return suggestUserId;
	}
	public void setSuggestUserId(long suggestUserId) {
		this.suggestUserId = suggestUserId;
	}
	public String getSuggestDesc() {
		return suggestDesc;
	}
	public void setSuggestDesc(String suggestDesc) {
		this.suggestDesc = suggestDesc;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getFromTerminal() {
		return fromTerminal;
	}
	public void setFromTerminal(String fromTerminal) {
		this.fromTerminal = fromTerminal;
	}
	public String getSuggestDate() {
		return suggestDate;
	}
	public void setSuggestDate(String suggestDate) {
		this.suggestDate = suggestDate;
	}
	public int getSuggestReply() {
		return suggestReply;
	}
	public void setSuggestReply(int suggestReply) {
		this.suggestReply = suggestReply;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getSalonName() {
		return salonName;
	}
	public void setSalonName(String salonName) {
		this.salonName = salonName;
	}
	public String getSalonAddress() {
		return salonAddress;
	}
	public void setSalonAddress(String salonAddress) {
		this.salonAddress = salonAddress;
	}
	public long getUserLevelId() {
		return userLevelId;
	}
	public void setUserLevelId(long userLevelId) {
		this.userLevelId = userLevelId;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getEmpId() {
		return empId;
	}
	public void setEmpId(String empId) {
		this.empId = empId;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
	public void setLevelDesc(String levelDesc) {
		this.levelDesc = levelDesc;
	}
	/**
	 * There is no fallback to any other image, so a null newAvatarImage comes back as null and the
	 * caller must handle it.
	 */
	public String getNewAvatarImage() {
		return newAvatarImage;
	}
	public void setNewAvatarImage(String newAvatarImage) {
		this.newAvatarImage = newAvatarImage;
	}
	public String getNewAvatarThumbnail() {
		return newAvatarThumbnail;
	}
	public void setNewAvatarThumbnail(String newAvatarThumbnail) {
		this.newAvatarThumbnail = newAvatarThumbnail;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyDate() {
		return replyDate;
	}
	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}
	

}
