/*
 * Holds one comment: its id, text, creation time, author and the replies beneath it. Each accessor
 * reads or writes its field directly, and nothing is computed or validated.
 */
package com.rentelor.fzone.entity;

import java.util.Date;
import java.util.List;

/**
 * Comment on a professional advisory, with its replies.
 */
public class CommentTO {

	private String id;
	private String content;
	/**
	 * createDate is a java.util.Date, not a string, and the getter returns the same mutable
	 * instance that was set.
	 */
	private Date createDate;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show up here;
	 * null stays null.
	 */
	private List<Reply> replies;
	private F_ProfessionalAdvisoryUser user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public List<Reply> getReplies() {
		return replies;
	}

	public void setReplies(List<Reply> replies) {
		this.replies = replies;
	}

	public F_ProfessionalAdvisoryUser getUser() {
		return user;
	}

	public void setUser(F_ProfessionalAdvisoryUser user) {
		this.user = user;
	}
}
