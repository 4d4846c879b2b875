// Stand-in for the obfuscated achartengine DefaultRenderer: the look of a chart, kept for drawing.
package org.achartengine.c;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;

public class b {

	private final List<c> renderers = new ArrayList<c>();
	private String chartTitle = "";
	private float chartTitleTextSize = 15f;
	private float labelsTextSize = 10f;
	private float legendTextSize = 10f;
	private int labelsColor = Color.LTGRAY;
	private boolean showLegend = true;
	private boolean showLabels = true;
	private boolean zoomButtonsVisible;
	private boolean panEnabled = true;
	private int[] margins = new int[] { 20, 30, 10, 20 };

	/** setLabelsTextSize */
	public void c(float size) {
		labelsTextSize = size;
	}

	/** setShowLegend */
	public void g(boolean show) {
		// Stored only: this stub's view draws no legend or title, unlike achartengine.
		showLegend = show;
	}

	/** setChartTitleTextSize */
	public void a(float size) {
		chartTitleTextSize = size;
	}

	/** setChartTitle */
	public void a(String title) {
		chartTitle = title;
	}

	/** setLegendTextSize */
	public void b(float size) {
		legendTextSize = size;
	}

	/** setLabelsColor */
	public void f(int color) {
		labelsColor = color;
	}

	/** setZoomButtonsVisible */
	public void j(boolean visible) {
		// Stored only, like the pan flag below: this stub's view shows no zoom buttons and ignores
		// touch, unlike achartengine.
		zoomButtonsVisible = visible;
	}

	/** setPanEnabled */
	public void m(boolean enabled) {
		panEnabled = enabled;
	}

	/** setShowLabels */
	public void k(boolean show) {
		showLabels = show;
	}

	/** setMargins: top, left, bottom, right */
	public void a(int[] margins) {
		this.margins = margins;
	}

	/** addSeriesRenderer */
	public void a(c renderer) {
		renderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public c getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public boolean isShowLabels() {
		return showLabels;
	}

	public int[] getMargins() {
		return margins;
	}
}
