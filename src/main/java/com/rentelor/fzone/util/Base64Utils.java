package com.rentelor.fzone.util;

import android.util.Base64;

/**
 * Base64 text to bytes and back (used for the RSA keys and signatures).
 */
public class Base64Utils {

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	/** Encodes on one line, without line breaks. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
