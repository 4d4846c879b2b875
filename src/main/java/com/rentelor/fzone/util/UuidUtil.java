package com.rentelor.fzone.util;

import java.util.UUID;

/**
 * Random names for uploaded files.
 */
public class UuidUtil {

	/** A random UUID without dashes (32 hex characters). */
	public static String randomUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
