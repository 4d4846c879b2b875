package com.rentelor.fzone.entity;

import java.util.List;

/**
 * Id list posted to look up reservations or their orders.
 */
public class AppointIds {

	private List<String> ids;

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
