package com.rentelor.fzone.entity;

/**
 * Nuomi join status of a user.
 */
public class User {

	private String _WorkIsGet;

	public String get_WorkIsGet() {
		return _WorkIsGet;
	}

	public void set_WorkIsGet(String _WorkIsGet) {
		this._WorkIsGet = _WorkIsGet;
	}
}
