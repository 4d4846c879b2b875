/*
 * Holds one comment on a work, with the commenter's profile, an optional reply target and a work
 * image, as plain mutable state. All fields are public, and each also has a getter and setter that
 * only read or assign it, so either route gives the same result. Nothing is validated. Unset
 * numbers read as 0 and unset strings as null.
 */
package com.rentelor.fzone.entity;

/**
 * 作品（即晒单）评论信息
 * 
 */
public class View_WorkComment {
	/**
	 * commentId:评论ID</br>
	 * commentWorkId:评论所评作品ID</br>
	 * parentId:父节点ID</br>
	 * commentDesc:评论内容</br>
	 * commentDate:评论时间</br>
	 * commentUserId:评论人用户ID</br>
	 * realName:评论人姓名</br>
	 * custId:评论人公司ID</br>
	 * compId:评论人门店ID</br>
	 * empId:评论人员工ID</br>
	 * levelDesc:评论人级别信息</br>
	 * avatarImageName:评论人头像</br>
	 * avatarImageThumbnail:评论人头像缩略图</br>
	 */
	public long commentId;
	public long commentWorkId;
	/**
	 * parentId is a plain long, so an unset parent reads as 0 by Java's default. This class cannot
	 * tell that apart from an id of 0, and it builds no comment tree.
	 */
	public long parentId;
	public String commentDesc;
	public String commentDate;
	/**
	 * commentUserId and replyUserId are both longs, so callers can compare them directly. Here
	 * they are independent and never checked against each other.
	 */
	public long commentUserId;
	public String realName;
	public String custId;
	public String compId;
	public String empId;
	public String levelDesc;
	public long userLevelId;
	/**
	 * replyUserId, replyRealName and replyRead are set separately, and nothing keeps the name in
	 * step with the id.
	 */
	public long replyUserId;
	public String replyRealName;
	/**
	 * replyRead is a bare int flag with no allowed values defined here, and any int is accepted.
	 */
	public int replyRead;
	/**
	 * Old and new avatar pairs are kept side by side. No getter falls back from the new pair to
	 * the old one, so a missing new avatar returns null.
	 */
	public String avatarImageName;
	public String avatarImageThumbnail;
	public String newAvatarImage;// 考证新头像地址
	public String newAvatarThumbnail;// 考证新头像缩略图
	/**
	 * workImage is a single String rather than a list like View_Work.workImageList, so only one
	 * image travels with a comment.
	 */
	public String workImage;

	public String getWorkImage() {
		return workImage;
	}

	public void setWorkImage(String workImage) {
		this.workImage = workImage;
	}

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	public long getCommentWorkId() {
		return commentWorkId;
	}

	public void setCommentWorkId(long commentWorkId) {
		this.commentWorkId = commentWorkId;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getCommentDesc() {
		return commentDesc;
	}

	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public long getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(long commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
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

	public long getUserLevelId() {
		return userLevelId;
	}

	public void setUserLevelId(long userLevelId) {
		this.userLevelId = userLevelId;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getReplyRealName() {
		return replyRealName;
	}

	public void setReplyRealName(String replyRealName) {
		this.replyRealName = replyRealName;
	}

	public int getReplyRead() {
		return replyRead;
	}

	public void setReplyRead(int replyRead) {
		this.replyRead = replyRead;
	}

	public String getAvatarImageName() {
		return avatarImageName;
	}

	public void setAvatarImageName(String avatarImageName) {
		this.avatarImageName = avatarImageName;
	}

	public String getAvatarImageThumbnail() {
		return avatarImageThumbnail;
	}

	public void setAvatarImageThumbnail(String avatarImageThumbnail) {
		this.avatarImageThumbnail = avatarImageThumbnail;
	}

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

}
