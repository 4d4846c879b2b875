/*
 * Serializable bean for a goods type: code, name, image and H5 URL.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Goods type (slider item) of the L'Oreal mall.
 */
public class Type implements Serializable {

	/**
	 * The fields are public, so code can read or write them directly without the accessors, and
	 * both routes see the same value.
	 */
	public String code;
	public String typeName;
	public String typeImage;
	public String h5Url;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}
}
