// Stand-in for the obfuscated achartengine XYSeries: the (x, y) points of one line.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class e {

	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();

	public e(String title) {
		this.title = title;
	}

	/** add(x, y) */
	public void a(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
