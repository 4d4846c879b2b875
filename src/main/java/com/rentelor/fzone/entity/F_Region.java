/*
 * Holds only a city name string; a store's details nest one of these.
 */
package com.rentelor.fzone.entity;

/**
 * Region of a store.
 */
public class F_Region {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
