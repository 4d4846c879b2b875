/*
 * Holds the id, name, avatar and level of a message sender, all as strings. Level is therefore
 * text rather than a number, so comparing levels needs parsing first.
 */
package com.rentelor.fzone.entity;

/**
 * Sender shown in the message list.
 */
public class F_MessageUser {

	private String id;
	private String name;
	private String avatar;
	private String level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
