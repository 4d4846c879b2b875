/*
 * Holds one comment on a zone as a bean of getters and setters: the author, the text and its date,
 * and the user replied to.
 */
package com.rentelor.fzone.entity;

/**
 * Comment on a zone.
 */
public class View_ZoneComment {

	private long userId;
	private String realName;
	private String commentDesc;
	private String commentDate;
	/**
	 * This is a primitive long, so it can't be null: a comment that replies to no one holds
	 * whatever the filler sets, which is 0 by default.
	 */
	private long replyUserId;
	private String replyRealName;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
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
}
