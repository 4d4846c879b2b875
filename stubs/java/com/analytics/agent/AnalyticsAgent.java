// Stand-in for the analytics agent (a remote service): the one recorder. Events are kept in memory,
// nothing is sent. com.stats.analytics.AnalyticsAgent, com.stats.agent.StatsAgent and com.h.a.b hand on here.
package com.analytics.agent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.content.Context;

public class AnalyticsAgent {

	private static final List<String> events = new ArrayList<String>();

	protected AnalyticsAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		synchronized (events) {
			events.add(eventId);
		}
	}

	/** Event ids recorded so far, oldest first. */
	public static List<String> getEvents() {
		synchronized (events) {
			return Collections.unmodifiableList(new ArrayList<String>(events));
		}
	}
}
