/*
 * Holds a variant's id, name and colorNum as strings and is serializable. colorNum stays text, so
 * a value with leading zeros keeps them.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Variant (colour) of L'Oreal goods.
 */
public class GoodsVariant implements Serializable {

	private String id;
	private String name;
	private String colorNum;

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

	public String getColorNum() {
		return colorNum;
	}

	public void setColorNum(String colorNum) {
		this.colorNum = colorNum;
	}
}
