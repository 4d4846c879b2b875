package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Province of the address picker, with its cities.
 */
public class ProvinceBean {

	private String name;
	private List<CityBean> city;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityBean> getCity() {
		return city;
	}

	public void setCity(List<CityBean> city) {
		this.city = city;
	}
}
