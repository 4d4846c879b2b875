package com.rentelor.fzone.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.UUID;

/**
 * Facts about the device and the installed app.
 */
public class DeviceUtil {

	/** HTTP status of a successful response. */
	public static final int statusOk = 200;

	private static final String PREFS = "FZoneDevice";
	private static final String KEY_DEVICE_ID = "device_id";

	/**
	 * Stable id of this device: the Android id, or else a random id generated once and kept in
	 * the app's preferences.
	 */
	public static synchronized String getDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId != null && androidId.length() > 0) {
			return androidId;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_DEVICE_ID, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	/** One line describing the device and app: "maker model|Android x|version|device id". */
	public static String getDeviceInfo(Activity activity) {
		String versionName = "";
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.toString());
		}
		return String.format("%s %s|Android %s|%s|%s", Build.MANUFACTURER, Build.MODEL,
				Build.VERSION.RELEASE, versionName, getDeviceId(activity));
	}

	/** versionCode of the installed app (0 when unknown). */
	public static int getVersionCode(Activity activity) {
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(e.toString());
			return 0;
		}
	}

	/** Name of the process this code runs in ("" when not found). */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == pid) {
					return process.processName;
				}
			}
		}
		return "";
	}

	public static String getProcessName(Context context) {
		return getCurrentProcessName(context);
	}

	public static void hideKeyboard(Activity activity) {
		KeyboardUtil.hideKeyboard(activity);
	}
}
