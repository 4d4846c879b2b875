package com.rentelor.fzone.multialbum;

import android.os.Bundle;

/**
 * EventBus event of the album screens: a name plus an optional bundle of arguments.
 */
public class AlbumEvent {
	private String _string;
	private Bundle _bundle;

	public AlbumEvent(String string) {
		this._string = string;
	}

	public String get_string() {
		return _string;
	}

	public Bundle get_bundle() {
		return _bundle;
	}

	public void set_bundle(Bundle bundle) {
		this._bundle = bundle;
	}
}
