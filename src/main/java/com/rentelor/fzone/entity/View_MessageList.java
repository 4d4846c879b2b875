package com.rentelor.fzone.entity;

import java.util.ArrayList;

/**
 * Message ids posted to mark or delete messages.
 */
public class View_MessageList {

	private ArrayList<String> ids;

	public ArrayList<String> getIds() {
		return ids;
	}

	public void setIds(ArrayList<String> ids) {
		this.ids = ids;
	}
}
