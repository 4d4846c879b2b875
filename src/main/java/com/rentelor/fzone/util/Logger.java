/*
 * Writes debug and error messages tagged with the calling class, method and line, sending them to
 * a LogListener when one is set and to android.util.Log otherwise. The static flags turn each
 * level off.
 */
package com.rentelor.fzone.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	/**
	 * An optional prefix; when non-empty it is joined to each caller tag with a colon.
	 */
	public static String tag = "";
	public static boolean debugEnabled = true;
	public static boolean errorEnabled = true;
	public static boolean infoEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean traceEnabled = true;

	/**
	 * When set, replaces Log output entirely for debug and both error calls.
	 */
	public static LogListener listener = null;

	public interface LogListener {
		void debug(String tag, String msg);

		void errorWithThrowable(String tag, String msg, Throwable e);

		void error(String tag, String msg);
	}

	private static String formatCaller(StackTraceElement element) {
		String clazz = element.getClassName();
		String cls = clazz.substring(clazz.lastIndexOf(".") + 1);
		String caller = String.format("%s.%s(L:%d)", cls, element.getMethodName(), element.getLineNumber());
		if (!TextUtils.isEmpty(tag))
			caller = tag + ":" + caller;
		return caller;
	}

	public static void debug(String msg) {
		if (!debugEnabled)
			return;
		String caller = formatCaller(callerElement());
		if (Logger.listener != null) {
			Logger.listener.debug(caller, msg);
		} else {
			Log.d(caller, msg);
		}
	}

	public static void error(String msg) {
		if (!errorEnabled)
			return;
		String caller = formatCaller(callerElement());
		if (Logger.listener != null) {
			Logger.listener.error(caller, msg);
		} else {
			Log.e(caller, msg);
		}
	}

	public static void errorWithThrowable(String msg, Throwable e) {
		if (!errorEnabled)
			return;
		String caller = formatCaller(callerElement());
		if (Logger.listener != null) {
			Logger.listener.errorWithThrowable(caller, msg, e);
		} else {
			Log.e(caller, msg, e);
		}
	}

	/**
	 * The fixed index holds only when this is called directly from debug, error or
	 * errorWithThrowable; adding another method level between them would tag logs with the wrong
	 * caller.
	 */
	private static StackTraceElement callerElement() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		// index 4 is the code that called the Logger method
		return stack[4];
	}
}
