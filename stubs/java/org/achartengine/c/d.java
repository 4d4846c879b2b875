// Stand-in for the obfuscated achartengine XYMultipleSeriesRenderer: the look of an XY chart, kept for drawing.
package org.achartengine.c;

import java.util.LinkedHashMap;
import java.util.Map;

import android.graphics.Color;
import android.graphics.Paint;

public class d extends b {

	/** Orientation */
	public enum a_2 {
		HORIZONTAL, VERTICAL
	}

	/**
	 * Orientation, axis titles and title size, label counts, label alignment, zoom, pan and drag
	 * are only stored here and have no getter, so setting them changes nothing, while achartengine
	 * draws the chart with them.
	 */
	private a_2 orientation = a_2.HORIZONTAL;
	private String xTitle = "";
	private String yTitle = "";
	private float axisTitleTextSize = 12f;
	private float pointSize = 3f;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private double xAxisMax = Double.NaN;
	private int yLabels = 5;
	private int xLabels = 5;
	private boolean showGrid;
	private boolean showAxes = true;
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private float zoomRate = 1f;
	private float zoomInLimit = 1f;
	private boolean zoomEnabled = true;
	private boolean panX = true;
	private boolean panY = true;
	private boolean dragEnabled;
	private int axesColor = Color.LTGRAY;
	private int gridColor = Color.argb(75, 200, 200, 200);
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int yLabelsColor = Color.LTGRAY;

	/** setOrientation */
	public void a(a_2 orientation) {
		this.orientation = orientation;
	}

	/** setXTitle */
	public void b(String title) {
		xTitle = title;
	}

	/** setYTitle */
	public void c(String title) {
		yTitle = title;
	}

	/** setAxisTitleTextSize */
	public void e(float size) {
		axisTitleTextSize = size;
	}

	/** setPointSize */
	public void f(float size) {
		pointSize = size;
	}

	/** setYAxisMin */
	public void b(double min) {
		yAxisMin = min;
	}

	/** setYAxisMax */
	public void c(double max) {
		yAxisMax = max;
	}

	/** setXAxisMax */
	public void a(double max) {
		xAxisMax = max;
	}

	/** setYLabels (count of numeric y labels) */
	public void t(int count) {
		yLabels = count;
	}

	/** setXLabels (count of numeric x labels) */
	public void r(int count) {
		xLabels = count;
	}

	/** setShowGrid */
	public void c(boolean show) {
		showGrid = show;
	}

	/** setShowAxes */
	public void b(boolean show) {
		showAxes = show;
	}

	/** addXTextLabel */
	public void a(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** setXLabelsAlign */
	public void a(Paint.Align align) {
		xLabelsAlign = align;
	}

	/** setYLabelsAlign */
	public void b(Paint.Align align) {
		yLabelsAlign = align;
	}

	/** setZoomRate */
	public void g(float rate) {
		zoomRate = rate;
	}

	/** setZoomInLimit */
	public void h(float limit) {
		zoomInLimit = limit;
	}

	/** setZoomEnabled */
	public void h(boolean enabled) {
		zoomEnabled = enabled;
	}

	/** setPanEnabled(x, y) */
	public void a(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	/** setShowLegend */
	public void e(boolean show) {
		g(show);
	}

	/** drag support */
	public void l(boolean enabled) {
		dragEnabled = enabled;
	}

	/** setAxesColor */
	public void w(int color) {
		axesColor = color;
	}

	/** setGridColor */
	public void c(int color) {
		gridColor = color;
	}

	/** setApplyBackgroundColor */
	public void a(boolean apply) {
		applyBackgroundColor = apply;
	}

	/** setBackgroundColor */
	public void b(int color) {
		backgroundColor = color;
	}

	/** setYLabelsColor */
	public void u(int color) {
		yLabelsColor = color;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public float getPointSize() {
		return pointSize;
	}
}
