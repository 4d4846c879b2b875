// Another name of the analytics agent: logEvent hands on to com.analytics.agent.AnalyticsAgent.
package com.stats.agent;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;

public class StatsAgent {

	private StatsAgent() {
	}

	public static void logEvent(Context context, String eventId) {
		AnalyticsAgent.onEvent(context, eventId);
	}
}
