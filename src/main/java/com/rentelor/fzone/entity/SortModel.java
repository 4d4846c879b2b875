/*
 * Pairs a name with its sort letters, both Strings held exactly as set.
 */
package com.rentelor.fzone.entity;

/**
 * Name with its sort letter (city/contact lists).
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
