package com.rentelor.fzone.activity;

import android.content.Intent;

import com.rentelor.fzone.multialbum.ZoneMultiAlbumActivity;

import java.util.ArrayList;

/**
 * Picks an image from the device's albums (the album screen of ZoneMultiAlbumActivity) and
 * returns its path in the "select_result" list with RESULT_OK. Cropping is left to the caller
 * (PersonalActivity hands the path on to CropperActivity).
 */
public class CustomImageSelectorActivity extends ZoneMultiAlbumActivity {
	/** Whether the camera cell is offered; boolean, default true. */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** Whether the caller will crop the picked image; boolean. */
	public static final String EXTRA_CROP = "crop";
	/** Selection mode, MODE_SINGLE returns the first image picked. */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final int MODE_SINGLE = 0;
	public static final String EXTRA_RESULT = "select_result";

	@Override
	protected boolean isSingleMode() {
		return getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE) == MODE_SINGLE;
	}

	@Override
	protected int getLimit() {
		return isSingleMode() ? 1 : super.getLimit();
	}

	@Override
	protected boolean isCameraShown() {
		return getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
	}

	@Override
	protected Intent createResult(ArrayList<String> paths) {
		return new Intent().putStringArrayListExtra(EXTRA_RESULT, paths);
	}
}
