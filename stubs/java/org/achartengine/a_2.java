// Stand-in for the obfuscated achartengine ChartFactory (library not served on Maven Central):
// builds the chart view for a pie or a line chart.
package org.achartengine;

import android.content.Context;

public class a_2 {

	private a_2() {
	}

	/** getPieChartView */
	public static b_2 a(Context context, org.achartengine.b.a_2 series, org.achartengine.c.b renderer) {
		return new b_2(context, series, renderer);
	}

	/** getLineChartView */
	public static b_2 a(Context context, org.achartengine.b.d dataset, org.achartengine.c.d renderer) {
		return new b_2(context, dataset, renderer);
	}
}
