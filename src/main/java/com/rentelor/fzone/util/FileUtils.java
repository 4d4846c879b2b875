package com.rentelor.fzone.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's picture folders on external storage and clean-up of the files cached there.
 */
public class FileUtils {

	/** Root folder of the app's files. */
	public static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/FZone";
	/** Cropped pictures (avatars, work covers). */
	public static final String cropImagePath = rootPath + "/crop";
	/** Full-size pictures saved from the image viewer. */
	public static final String bigImagePath = rootPath + "/bigImage";
	private static final String imagePath = rootPath + "/image";
	private static final String thumbnailPath = rootPath + "/thumbnail";

	public FileUtils() {
	}

	/** Folder for copies of pictures to send (created when missing). */
	public static File getImageDir() {
		return makeDir(imagePath);
	}

	/** Folder for thumbnails of those pictures (created when missing). */
	public static File getThumbnailDir() {
		return makeDir(thumbnailPath);
	}

	/** Size of the file in bytes as text, "0" when it cannot be read. */
	public static String getFileSize(String path) {
		File file = new File(path);
		if (!file.isFile())
			return "0";
		return String.valueOf(file.length());
	}

	/** Deletes the file or folder (with its content) at path. */
	public void deleteRecursive(String path) {
		if (path == null)
			return;
		deleteRecursive(new File(path));
	}

	/**
	 * Deletes a picture if it is one of the app's cached copies (in the crop, image or thumbnail
	 * folders); pictures elsewhere, e.g. the user's own photos, are left alone.
	 */
	public static void deleteCachedAvatar(String path) {
		if (path == null)
			return;
		File file = new File(path);
		if (isCached(file) && file.isFile()) {
			file.delete();
		}
	}

	public static void deleteCachedAvatars(ArrayList<String> paths) {
		if (paths == null)
			return;
		for (String path : paths) {
			deleteCachedAvatar(path);
		}
	}

	private static boolean isCached(File file) {
		String path = file.getAbsolutePath();
		return path.startsWith(cropImagePath + "/") || path.startsWith(imagePath + "/")
				|| path.startsWith(thumbnailPath + "/");
	}

	private static void deleteRecursive(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursive(child);
				}
			}
		}
		file.delete();
	}

	private static File makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
