/*
 * Holds one record of twenty-three fields, all Strings except the two Double fields gae17f and
 * gae18f, with one plain getter and setter per field and no other logic. Instances can be built
 * empty, with only gae01c, or with gae01c through gae19c at once. gae20c through gae23c have no
 * constructor parameter, so they are filled only through their setters.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

public class Gam05 implements Serializable {

	/**
	 * A fixed serialVersionUID stops Java serialization from computing one from the class shape,
	 * so adding or removing members does not by itself make older serialized streams fail to load.
	 */
	private static final long serialVersionUID = -7109716689102217198L;
	private String gae01c;
	private String gae02c;
	private String gae03c;
	private String gae04c;
	private String gae05c;
	private String gae06c;
	private String gae07c;
	private String gae08c;
	private String gae09c;
	private String gae10c;
	private String gae11c;
	private String gae12c;
	private String gae13c;
	private String gae14c;
	private String gae15c;
	private String gae16c;
	/**
	 * These two are boxed Doubles and start null; unboxing them into a double while still null
	 * throws NullPointerException.
	 */
	private Double gae17f;
	private Double gae18f;
	private String gae19c;
	private String gae20c;
	private String gae21c;
	private String gae22c;
	private String gae23c;
	/**
	 * Leaves every field null; callers fill values through the setters.
	 */
	public Gam05() {
	}

	/**
	 * Sets only gae01c; every other field starts null.
	 */
	public Gam05(String gae01c) {
		this.gae01c = gae01c;
	}

	/**
	 * Arguments map by position to gae01c through gae19c. The first sixteen share the String type,
	 * so swapping two of them still compiles, and callers must follow this exact order. gae20c to
	 * gae23c are not parameters and stay null here.
	 */
	public Gam05(String gae01c, String gae02c, String gae03c,
			String gae04c, String gae05c, String gae06c, String gae07c,
			String gae08c, String gae09c, String gae10c, String gae11c,
			String gae12c, String gae13c, String gae14c, String gae15c,
			String gae16c, Double gae17f, Double gae18f, String gae19c) {
		this.gae01c = gae01c;
		this.gae02c = gae02c;
		this.gae03c = gae03c;
		this.gae04c = gae04c;
		this.gae05c = gae05c;
		this.gae06c = gae06c;
		this.gae07c = gae07c;
		this.gae08c = gae08c;
		this.gae09c = gae09c;
		this.gae10c = gae10c;
		this.gae11c = gae11c;
		this.gae12c = gae12c;
		this.gae13c = gae13c;
		this.gae14c = gae14c;
		this.gae15c = gae15c;
		this.gae16c = gae16c;
		this.gae17f = gae17f;
		this.gae18f = gae18f;
		this.gae19c = gae19c;
	}

	public String getGae01c() {
		return gae01c;
	}

	public void setGae01c(String gae01c) {
		this.gae01c = gae01c;
	}

	public String getGae02c() {
		return gae02c;
	}

	public void setGae02c(String gae02c) {
		this.gae02c = gae02c;
	}

	public String getGae03c() {
		return gae03c;
	}

	public void setGae03c(String gae03c) {
		this.gae03c = gae03c;
	}

	public String getGae04c() {
		return gae04c;
	}

	public void setGae04c(String gae04c) {
		this.gae04c = gae04c;
	}

	public String getGae05c() {
		return gae05c;
	}

	public void setGae05c(String gae05c) {
		this.gae05c = gae05c;
	}

	public String getGae06c() {
		return gae06c;
	}

	public void setGae06c(String gae06c) {
		this.gae06c = gae06c;
	}

	public String getGae07c() {
		return gae07c;
	}

	public void setGae07c(String gae07c) {
		this.gae07c = gae07c;
	}

	public String getGae08c() {
		return gae08c;
	}

	public void setGae08c(String gae08c) {
		this.gae08c = gae08c;
	}

	public String getGae09c() {
		return gae09c;
	}

	public void setGae09c(String gae09c) {
		this.gae09c = gae09c;
	}

	public String getGae10c() {
		return gae10c;
	}

	public void setGae10c(String gae10c) {
		this.gae10c = gae10c;
	}

	public String getGae11c() {
		return gae11c;
	}

	public void setGae11c(String gae11c) {
		this.gae11c = gae11c;
	}

	public String getGae12c() {
		return gae12c;
	}

	public void setGae12c(String gae12c) {
		this.gae12c = gae12c;
	}

	public String getGae13c() {
		return gae13c;
	}

	public void setGae13c(String gae13c) {
		this.gae13c = gae13c;
	}

	public String getGae14c() {
		return gae14c;
	}

	public void setGae14c(String gae14c) {
		this.gae14c = gae14c;
	}

	public String getGae15c() {
		return gae15c;
	}

	public void setGae15c(String gae15c) {
		this.gae15c = gae15c;
	}

	public String getGae16c() {
		return gae16c;
	}

	public void setGae16c(String gae16c) {
		this.gae16c = gae16c;
	}

	public Double getGae17f() {
		return gae17f;
	}

	public void setGae17f(Double gae17f) {
		this.gae17f = gae17f;
	}

	public Double getGae18f() {
		return gae18f;
	}

	public void setGae18f(Double gae18f) {
		this.gae18f = gae18f;
	}

	public String getGae19c() {
		return gae19c;
	}

	public void setGae19c(String gae19c) {
		this.gae19c = gae19c;
	}

	/**
	 * gae20c through gae23c can only be given values through these setters, because none of the
	 * constructors takes them.
	 */
	public String getGae20c() {
		return gae20c;
	}

	public void setGae20c(String gae20c) {
		this.gae20c = gae20c;
	}

	public String getGae21c() {
		return gae21c;
	}

	public void setGae21c(String gae21c) {
		this.gae21c = gae21c;
	}

	public String getGae22c() {
		return gae22c;
	}

	public void setGae22c(String gae22c) {
		this.gae22c = gae22c;
	}

	public String getGae23c() {
		return gae23c;
	}

	public void setGae23c(String gae23c) {
		this.gae23c = gae23c;
	}
	
	
}
