/*
 * Bean for one phone-book contact: name, phone, sort letters and a customer mark, with a
 * no-argument and a two-argument constructor.
 */
package com.rentelor.fzone.entity;

/**
 * Contact read from the phone book, marked when already a customer.
 */
public class PhoneContacts {

	private String name;
	private String phone;
	private String sortLetters;
	/**
	 * Primitive boolean, so a contact reads as not a customer until setIsCustomer(true) is called.
	 */
	private boolean isCustomer;

	public PhoneContacts() {
	}

	/**
	 * Phone comes first and name second, the reverse of the field order; sortLetters stays null
	 * here.
	 */
	public PhoneContacts(String phone, String name) {
		this.phone = phone;
		this.name = name;
	}

	public boolean isCustomer() {
		return isCustomer;
	}

	public void setIsCustomer(boolean isCustomer) {
		this.isCustomer = isCustomer;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
