// Stand-in for Umeng's analytics agent (a remote service): events are kept in memory, nothing is sent.
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		synchronized (events) {
			events.add(eventId);
		}
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/** Event ids recorded so far, oldest first. */
	public static List<String> getEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<String>(events));
		}
	}
}
