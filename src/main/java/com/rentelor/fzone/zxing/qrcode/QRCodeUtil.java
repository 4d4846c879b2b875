package com.rentelor.fzone.zxing.qrcode;

import android.graphics.Bitmap;

import com.rentelor.fzone.zxing.encoding.QRCodeEncoder;

/**
 * QR code image helper used by the share screens.
 */
public final class QRCodeUtil {

	private QRCodeUtil() {
	}

	/** A width x height QR code of the text, or null if it cannot be made. */
	public static Bitmap createQRImage(String text, int width, int height) {
		return QRCodeEncoder.encode(text, width, height);
	}
}
