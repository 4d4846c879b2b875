/*
 * Turns text into a black-on-white QR code bitmap with zxing. encode builds the BitMatrix, and
 * toBitmap paints one pixel per matrix cell.
 */
package com.rentelor.fzone.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * Encodes text into a black-on-white QR code bitmap.
 */
public final class QRCodeEncoder {
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	private QRCodeEncoder() {
	}

	/** Returns null when the text is empty or cannot be encoded. */
	public static Bitmap encode(String contents, int width, int height) {
		if (contents == null || contents.length() == 0) {
			return null;
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix;
		try {
			// QRCodeWriter can return a matrix larger than width by height when that size is too
			// small for the code, so the bitmap takes the matrix's size.
			matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
		return toBitmap(matrix);
	}

	/** Draws a BitMatrix: set bits black, the rest white. */
	public static Bitmap toBitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				// The row-major index y * w + x matches the stride w passed to setPixels below.
				pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
