package com.rentelor.fzone.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's media store, as far as the app's pictures need it: scanning a file the camera is to
 * write (which the system does when a screen asks the camera for a picture) and the file path of a
 * picked picture, and its bytes.
 */
public class MediaStoreHost extends ContentProvider {
	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	/** A picked picture's row: its file path under the DATA column (the picture's Uri names the file). */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		c.addRow(new Object[] {uri.getQueryParameter("path")});
		return c;
	}

	/** The Uri under which the gallery hands over a picture file. */
	public static Uri uriOf(final File picture) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1")
				.appendQueryParameter("path", picture.getAbsolutePath()).build();
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			public InputStream get() {
				try {
					return new FileInputStream(picture);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
