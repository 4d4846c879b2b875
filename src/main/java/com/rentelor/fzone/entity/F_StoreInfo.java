/*
 * Describes a store by its id, name, address, phone, custId, compId, distance, images and region.
 * The images use the same image type as advisory posts, and the region holds just a city name.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Store that a user may bind to.
 */
public class F_StoreInfo {

	private String id;
	private String name;
	private String address;
	private String phone;
	private String custId;
	private String compId;
	/**
	 * distance is a primitive double and reads 0.0 if never set, which looks the same as a store
	 * at zero distance.
	 */
	private double distance;
	private List<F_ProfessionalAdvisoryImageList> images;
	/**
	 * region may be null, so calling getRegion().getCityName() needs a null check first.
	 */
	private F_Region region;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public List<F_ProfessionalAdvisoryImageList> getImages() {
		return images;
	}

	public void setImages(List<F_ProfessionalAdvisoryImageList> images) {
		this.images = images;
	}

	public F_Region getRegion() {
		return region;
	}

	public void setRegion(F_Region region) {
		this.region = region;
	}
}
