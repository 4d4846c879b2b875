package com.rentelor.fzone.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loading, converting and saving pictures.
 */
public class ImageUtil {

	/** Longest side of pictures loaded for upload. */
	private static final int MAX_UPLOAD_SIDE = 1280;
	/** JPEG quality of uploaded pictures. */
	private static final int UPLOAD_QUALITY = 85;

	// ---------------------------------------------------------------- bytes

	/** JPEG bytes of the bitmap (null for no bitmap). */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
		return out.toByteArray();
	}

	/** True when there are picture bytes to upload. */
	public static boolean isValidBytes(byte[] data) {
		return data != null && data.length > 0;
	}

	public static boolean isValidImageData(byte[] data) {
		return isValidBytes(data);
	}

	// ---------------------------------------------------------------- loading

	/** Downloads a picture; null when it cannot be had. Blocking: call it off the main thread. */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(60000);
			connection.setDoInput(true);
			connection.connect();
			if (connection.getResponseCode() != DeviceUtil.statusOk)
				return null;
			in = connection.getInputStream();
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.error("downloadBitmap " + url + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			if (connection != null)
				connection.disconnect();
		}
	}

	public static Bitmap loadNetworkBitmap(String url) {
		return downloadBitmap(url);
	}

	/** A local picture scaled down so its longest side is at most 1280 px; null when unreadable. */
	public static Bitmap loadImage(String path) {
		Bitmap bitmap = decodeSampled(path, sampleSizeFor(path, MAX_UPLOAD_SIDE));
		if (bitmap == null)
			return null;
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= MAX_UPLOAD_SIDE)
			return bitmap;
		float scale = (float) MAX_UPLOAD_SIDE / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		if (scaled != bitmap)
			bitmap.recycle();
		return scaled;
	}

	/**
	 * A local picture at one of three sizes: 1 = a quarter, 2 = full size, 3 = a small preview
	 * (an eighth).
	 */
	public static Bitmap loadBitmap(String path, int mode) {
		int sampleSize;
		switch (mode) {
		case 1:
			sampleSize = 4;
			break;
		case 3:
			sampleSize = 8;
			break;
		default:
			sampleSize = 1;
			break;
		}
		return decodeSampled(path, sampleSize);
	}

	/** A picture from the network (fromNetwork) or a local file, scaled like loadImage. */
	public static Bitmap loadSampledBitmap(String pathOrUrl, boolean fromNetwork) {
		if (pathOrUrl == null)
			return null;
		if (fromNetwork)
			return downloadBitmap(pathOrUrl);
		return loadImage(pathOrUrl);
	}

	// ---------------------------------------------------------------- saving

	/** Saves the bitmap as dir/fileName (JPEG unless the name ends in .png); "" on failure. */
	public static String saveBitmapToDir(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null)
			return "";
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		File file = new File(folder, fileName);
		return writeBitmap(bitmap, file, formatFor(fileName), 100) ? file.getAbsolutePath() : "";
	}

	/** Saves the bitmap in the external storage root under fileName; "" on failure. */
	public static String saveBitmapToExternal(Bitmap bitmap, String fileName) {
		return saveBitmapToDir(bitmap, Environment.getExternalStorageDirectory().getPath(), fileName);
	}

	/**
	 * Writes a thumbnail of the picture at srcPath, fitting in width x height, as dir/fileName.
	 */
	public static boolean createThumbnail(String srcPath, int width, int height, Bitmap.CompressFormat format,
			int quality, String dir, String fileName) {
		Bitmap source = decodeSampled(srcPath, sampleSizeFor(srcPath, Math.max(width, height)));
		if (source == null)
			return false;
		float scale = Math.min((float) width / source.getWidth(), (float) height / source.getHeight());
		Bitmap thumb = source;
		if (scale < 1f) {
			thumb = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
					Math.max(1, Math.round(source.getHeight() * scale)), true);
		}
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		boolean ok = writeBitmap(thumb, new File(folder, fileName), format, quality);
		if (thumb != source)
			thumb.recycle();
		source.recycle();
		return ok;
	}

	// ---------------------------------------------------------------- views

	/** Draws the layout into a bitmap (measured first when it has not been laid out). */
	public static Bitmap viewToBitmap(LinearLayout view) {
		int width = view.getWidth();
		int height = view.getHeight();
		if (width <= 0 || height <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			width = view.getMeasuredWidth();
			height = view.getMeasuredHeight();
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Puts a blurred copy of the current screen behind the layout: the screen is scaled by
	 * 'scale' and blurred with a box of the given radius.
	 */
	public static void setBlurredBackground(Activity activity, RelativeLayout layout, int radius, float scale) {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth();
		int height = decor.getHeight();
		if (width <= 0 || height <= 0)
			return;
		int smallWidth = Math.max(1, Math.round(width * scale));
		int smallHeight = Math.max(1, Math.round(height * scale));
		Bitmap small = Bitmap.createBitmap(smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(small);
		canvas.scale(scale, scale);
		decor.draw(canvas);
		boxBlur(small, radius);
		layout.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), small));
	}

	/** Horizontal padding that centres a clip box of the given width on the screen. */
	public static int horizontalMargin(Activity activity, int clipWidth) {
		int screenWidth = LayoutUtils.getScreenWidth(activity);
		return Math.max(0, (screenWidth - clipWidth) / 2);
	}

	/**
	 * Vertical padding that centres a clip box of the given height in the screen height left
	 * after 'reserved' pixels (title and tool bars).
	 */
	public static int verticalMargin(Activity activity, int clipHeight, int reserved) {
		int screenHeight = LayoutUtils.getScreenHeight(activity);
		return Math.max(0, (screenHeight - reserved - clipHeight) / 2);
	}

	// ---------------------------------------------------------------- helpers

	private static int sampleSizeFor(String path, int maxSide) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int side = Math.max(bounds.outWidth, bounds.outHeight);
		int sampleSize = 1;
		while (side / (sampleSize * 2) >= maxSide) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static Bitmap decodeSampled(String path, int sampleSize) {
		if (path == null)
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			Logger.error("decode " + path + ": " + e);
			return null;
		}
	}

	private static Bitmap.CompressFormat formatFor(String fileName) {
		return fileName != null && fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
	}

	private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			Logger.error("save " + file + ": " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** In-place box blur of the bitmap (horizontal then vertical pass). */
	private static void boxBlur(Bitmap bitmap, int radius) {
		if (radius < 1)
			return;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		blurPass(pixels, temp, w, h, radius, true);
		blurPass(temp, pixels, w, h, radius, false);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	private static void blurPass(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = horizontal ? src[line * w + k] : src[k * w + line];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int value = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
				if (horizontal)
					dst[line * w + i] = value;
				else
					dst[i * w + line] = value;
			}
		}
	}
}
