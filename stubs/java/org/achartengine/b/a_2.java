// Stand-in for the obfuscated achartengine CategorySeries: named values of a pie chart.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public a_2(String title) {
		this.title = title;
	}

	/** add(category, value) */
	public void a(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
