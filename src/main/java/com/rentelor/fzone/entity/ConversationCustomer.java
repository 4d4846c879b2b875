package com.rentelor.fzone.entity;

/**
 * Chat customer linked to a stylist, sent for the WeChat template push.
 */
public class ConversationCustomer extends JsonBean {

	private String id;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
