package com.rentelor.fzone.zxing.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Holds the scan frame of the QR scanner screen. The frame is a centred rectangle computed from
 * the screen size (no camera is opened here).
 */
public final class CameraManager {
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 480;
	private static final int MAX_FRAME_HEIGHT = 360;

	private static CameraManager cameraManager;

	private DisplayMetrics metrics;
	private Rect framingRect;

	private CameraManager(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	/** Uses the screen of the given context (optional; otherwise the system display is used). */
	public static synchronized void init(Context context) {
		cameraManager = new CameraManager(context.getResources().getDisplayMetrics());
	}

	public static synchronized CameraManager get() {
		if (cameraManager == null) {
			cameraManager = new CameraManager(Resources.getSystem().getDisplayMetrics());
		}
		return cameraManager;
	}

	/** The rectangle on screen in which the code should be placed, centred on the screen. */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels;
			if (screenWidth <= 0 || screenHeight <= 0) {
				return null;
			}
			int width = clamp(screenWidth * 3 / 4, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
			int height = clamp(screenHeight * 3 / 4, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
			width = Math.min(width, screenWidth);
			height = Math.min(height, screenHeight);
			int leftOffset = (screenWidth - width) / 2;
			int topOffset = (screenHeight - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}

	private static int clamp(int value, int min, int max) {
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}
}
