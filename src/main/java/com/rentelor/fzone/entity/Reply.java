/*
 * Bean for a reply: its text content, the user who wrote it and the user it answers.
 */
package com.rentelor.fzone.entity;

/**
 * Reply to an advisory comment.
 */
public class Reply {

	private String content;
	/**
	 * Both ends of the reply share one type, F_ProfessionalAdvisoryUser, which tells author and
	 * addressee apart only by field.
	 */
	private F_ProfessionalAdvisoryUser user;
	private F_ProfessionalAdvisoryUser toUser;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public F_ProfessionalAdvisoryUser getUser() {
		return user;
	}

	public void setUser(F_ProfessionalAdvisoryUser user) {
		this.user = user;
	}

	public F_ProfessionalAdvisoryUser getToUser() {
		return toUser;
	}

	public void setToUser(F_ProfessionalAdvisoryUser toUser) {
		this.toUser = toUser;
	}
}
