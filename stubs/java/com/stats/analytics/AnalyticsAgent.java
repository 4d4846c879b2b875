// Another name of the analytics agent: all work is done by com.analytics.agent.AnalyticsAgent.
package com.stats.analytics;

public class AnalyticsAgent extends com.analytics.agent.AnalyticsAgent {

	private AnalyticsAgent() {
	}
}
