// Stand-in for the obfuscated achartengine XYSeriesRenderer: how one line and its points are drawn.
package org.achartengine.c;

import org.achartengine.a.g;

public class e extends c {

	/**
	 * Null until set, unlike achartengine's renderer, which starts with the plain point style.
	 */
	private g pointStyle;
	private boolean fillPoints;
	private boolean displayValues;
	private int valuesSpacing;
	private float valuesTextSize = 10f;
	private float lineWidth = 1f;

	/** setPointStyle */
	public void a(g style) {
		pointStyle = style;
	}

	/** setFillPoints */
	public void a(boolean fill) {
		fillPoints = fill;
	}

	/** setDisplayChartValues */
	public void b(boolean display) {
		displayValues = display;
	}

	/** setChartValuesSpacing */
	public void c(int spacing) {
		valuesSpacing = spacing;
	}

	/** setChartValuesTextSize */
	public void b(float size) {
		valuesTextSize = size;
	}

	/** setLineWidth */
	public void a(float width) {
		lineWidth = width;
	}

	public g getPointStyle() {
		return pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	public boolean isDisplayChartValues() {
		return displayValues;
	}

	public int getChartValuesSpacing() {
		return valuesSpacing;
	}

	public float getChartValuesTextSize() {
		return valuesTextSize;
	}

	public float getLineWidth() {
		return lineWidth;
	}
}
