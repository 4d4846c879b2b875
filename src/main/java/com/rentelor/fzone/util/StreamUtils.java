/*
 * Reads a whole stream into one string with the platform default charset and closes it.
 */
package com.rentelor.fzone.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
	public static String readStream(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops line breaks, so "a\nb" comes back as "ab".
				sb.append(line);
			}
		} catch (IOException e) {
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}
}
