package com.rentelor.fzone.service;

/**
 * Screen state of the private-message screen: state is 1 while it is in front, 0 otherwise.
 * The handler slots are the ones of {@link RongCloudManager}, so a handler put here is
 * reachable from the message receivers.
 */
public class AppState {
	public static int state = 0;

	private static AppState instance;

	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	public Object[] getHandlers() {
		return RongCloudManager.getInstance().getHandlers();
	}
}
