/*
 * Process-wide singleton that, once init runs, is the default handler for uncaught exceptions. It
 * logs each exception with the thread name and package, then passes it to the handler that was the
 * default when init was called.
 */
package com.rentelor.fzone.crash;

import android.content.Context;
import android.util.Log;

/**
 * Catches uncaught exceptions: logs them, then hands them on to the handler that was installed before.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashReporter";
	/**
	 * Created eagerly, so getInstance returns this one object on every call.
	 */
	private static final CrashReporter INSTANCE = new CrashReporter();

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashReporter() {
	}

	public static CrashReporter getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This guard keeps a second init from recording this object as its own previous handler.
		// Without it, uncaughtException would call itself without end.
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Handles init(null): the log line then shows an empty package name.
		String pkg = context != null ? context.getPackageName() : "";
		Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " (" + pkg + ")", ex);
		// If there was no earlier default handler, the exception is only logged here.
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
