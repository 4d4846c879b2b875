/*
 * Application subclass that starts the crash reporter singleton with the application context at
 * launch.
 */
package com.rentelor.fzone.application;

import android.app.Application;

import com.rentelor.fzone.crash.CrashReporter;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashReporter.getInstance().init(getApplicationContext());
	}
}
