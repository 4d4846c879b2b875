/*
 * Serializable bean for a reserved service project: its reservation id, name and price.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Service project of a reservation.
 */
public class Project implements Serializable {

	private String reserveId;
	private String name;
	/**
	 * Boxed Double, so an unset price is null and unboxing it throws NullPointerException.
	 */
	private Double price;

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
