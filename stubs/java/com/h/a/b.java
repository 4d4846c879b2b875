// Stand-in for the obfuscated Umeng analytics agent (remote service): a(Context,String) records the
// event through com.analytics.agent.AnalyticsAgent; the session calls send nothing.
package com.h.a;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;

public class b {

	private b() {
	}

	/** onEvent */
	public static void a(Context context, String eventId) {
		AnalyticsAgent.onEvent(context, eventId);
	}

	/** onPause */
	public static void a(Context context) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** start-up of the agent */
	public static void c(Context context) {
	}
}
