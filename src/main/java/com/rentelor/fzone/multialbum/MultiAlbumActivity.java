package com.rentelor.fzone.multialbum;

/**
 * Picks up to four photos of a new work (front, side, back, group) from the device's albums;
 * PublishWorkActivity fills its image slots from the returned "multiImages".
 */
public class MultiAlbumActivity extends ZoneMultiAlbumActivity {
	private static final int WORK_IMAGES = 4;

	@Override
	protected int getLimit() {
		return WORK_IMAGES;
	}
}
