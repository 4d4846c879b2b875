package com.rentelor.fzone.multialbum;

import java.io.File;

/**
 * Path helpers of the album screens.
 */
public final class Util {

	private Util() {
	}

	/** Name of the folder holding the file ("/sdcard/DCIM/Camera/a.jpg" gives "Camera"). */
	public static String getDir(String path) {
		File parent = new File(path).getParentFile();
		if (parent == null)
			return "";
		return parent.getName();
	}
}
