package com.rentelor.fzone.entity;

import java.util.ArrayList;

/**
 * City of the address picker, with its districts.
 */
public class CityBean {

	private String name;
	private ArrayList<String> area;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getArea() {
		return area;
	}

	public void setArea(ArrayList<String> area) {
		this.area = area;
	}
}
