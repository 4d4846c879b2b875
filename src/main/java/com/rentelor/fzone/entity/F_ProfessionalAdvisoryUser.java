/*
 * Holds an author's id, name, avatar and sex. Sex is an int code that defaults to 0, and no
 * constants in this class say which value means what.
 */
package com.rentelor.fzone.entity;

/**
 * Author of an advisory post or comment.
 */
public class F_ProfessionalAdvisoryUser {

	private String id;
	private String name;
	private String avatar;
	private int sex;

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

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
