package com.rentelor.fzone.multialbum;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Shows local photos as thumbnails in the album grids (loading and caching is done by Glide).
 */
public class ImageManager {
	private static ImageManager instance;

	private final Context context;

	private ImageManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ImageManager from(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
		}
		return instance;
	}

	/** Shows the file at path scaled to width x height, with defaultResId until it is loaded. */
	public void displayImage(ImageView imageView, String path, int defaultResId, int width, int height) {
		Glide.with(context).load(new File(path)).placeholder(defaultResId).error(defaultResId)
				.override(width, height).centerCrop().into(imageView);
	}
}
