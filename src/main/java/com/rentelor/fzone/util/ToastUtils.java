package com.rentelor.fzone.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

// 单例模式提示信息
public class ToastUtils {
	
	/**
	 * One shared Toast, so a new message replaces the one on screen instead of queueing. It keeps
	 * the context from the first call. It is made and shown on the main thread, whose looper lives on
	 * when a worker thread that asks for a message quits its own.
	 */
	private static Toast toast = null;
	
	public static void showShortToast(final String text, final Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showShortToast(text, context);
				}
			});
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(text);
		}
		
		toast.show();
	}
	
	public static void showLongToast(final String text, final Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showLongToast(text, context);
				}
			});
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setText(text);
		}
		
		toast.show();
	}
}
