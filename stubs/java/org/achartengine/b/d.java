// Stand-in for the obfuscated achartengine XYMultipleSeriesDataset: the lines of an XY chart.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {

	private final List<e> series = new ArrayList<e>();

	/** addSeries */
	public void a(e s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public e getSeriesAt(int index) {
		return series.get(index);
	}
}
