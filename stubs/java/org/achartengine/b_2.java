// Stand-in for the obfuscated achartengine GraphicalView: a View that draws a plain pie or line chart
// from the series and renderer it was made with.
package org.achartengine;

import java.util.Map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.a.g;
import org.achartengine.b.d;
import org.achartengine.b.e;
import org.achartengine.c.b;
import org.achartengine.c.c;

/**
 * Draws a fixed pie or line chart and handles no touch, so the renderer's pan and zoom settings do
 * nothing here; achartengine's view pans and zooms on touch when these are enabled.
 */
public class b_2 extends View {

	private final org.achartengine.b.a_2 pieSeries;
	private final d lineDataset;
	private final b renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	b_2(Context context, org.achartengine.b.a_2 series, b renderer) {
		super(context);
		this.pieSeries = series;
		this.lineDataset = null;
		this.renderer = renderer;
	}

	b_2(Context context, d dataset, org.achartengine.c.d renderer) {
		super(context);
		this.pieSeries = null;
		this.lineDataset = dataset;
		this.renderer = renderer;
	}

	/**
	 * Draws no chart title or legend, even when the renderer holds them; achartengine draws both.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] m = renderer.getMargins();
		float left = m[1];
		float top = m[0];
		float right = getWidth() - m[3];
		float bottom = getHeight() - m[2];
		if (right <= left || bottom <= top) {
			return;
		}
		if (pieSeries != null) {
			drawPie(canvas, left, top, right, bottom);
		} else {
			drawLines(canvas, (org.achartengine.c.d) renderer, left, top, right, bottom);
		}
	}

	private int colorAt(int index) {
		int count = renderer.getSeriesRendererCount();
		// Cycles the renderer colours by index % count, so a series with more items than renderers
		// still draws. achartengine's chart factory rejects a pie series whose item count differs
		// from the renderer count.
		return count == 0 ? paint.getColor() : renderer.getSeriesRendererAt(index % count).getColor();
	}

	private void drawPie(Canvas canvas, float left, float top, float right, float bottom) {
		double total = 0;
		for (int n = 0; n < pieSeries.getItemCount(); n++) {
			total += pieSeries.getValue(n);
		}
		if (total <= 0) {
			return;
		}
		float size = Math.min(right - left, bottom - top);
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		RectF oval = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		float start = 0;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(renderer.getLabelsTextSize());
		for (int n = 0; n < pieSeries.getItemCount(); n++) {
			float sweep = (float) (pieSeries.getValue(n) / total * 360);
			paint.setColor(colorAt(n));
			canvas.drawArc(oval, start, sweep, true, paint);
			if (renderer.isShowLabels() && sweep > 0) {
				double mid = Math.toRadians(start + sweep / 2);
				paint.setColor(renderer.getLabelsColor());
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(pieSeries.getCategory(n), cx + (float) (Math.cos(mid) * size / 3),
						cy + (float) (Math.sin(mid) * size / 3), paint);
			}
			start += sweep;
		}
	}

	private void drawLines(Canvas canvas, org.achartengine.c.d r, float left, float top, float right, float bottom) {
		if (r.isApplyBackgroundColor()) {
			canvas.drawColor(r.getBackgroundColor());
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < lineDataset.getSeriesCount(); s++) {
			e series = lineDataset.getSeriesAt(s);
			for (int n = 0; n < series.getItemCount(); n++) {
				minX = Math.min(minX, series.getX(n));
				maxX = Math.max(maxX, series.getX(n));
				minY = Math.min(minY, series.getY(n));
				maxY = Math.max(maxY, series.getY(n));
			}
		}
		if (minX > maxX) {
			return;
		}
		// Only the X maximum comes from the renderer here, and the X minimum always comes from the
		// data; achartengine also honours a set X minimum.
		if (!Double.isNaN(r.getXAxisMax())) {
			maxX = r.getXAxisMax();
		}
		if (!Double.isNaN(r.getYAxisMin())) {
			minY = r.getYAxisMin();
		}
		if (!Double.isNaN(r.getYAxisMax())) {
			maxY = r.getYAxisMax();
		}
		double spanX = maxX - minX == 0 ? 1 : maxX - minX;
		double spanY = maxY - minY == 0 ? 1 : maxY - minY;

		paint.setStrokeWidth(1f);
		if (r.isShowGrid()) {
			paint.setColor(r.getGridColor());
			for (Double x : r.getXTextLabels().keySet()) {
				float px = (float) (left + (x - minX) / spanX * (right - left));
				canvas.drawLine(px, top, px, bottom, paint);
			}
		}
		if (r.isShowAxes()) {
			paint.setColor(r.getAxesColor());
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawLine(left, top, left, bottom, paint);
		}
		paint.setTextSize(r.getLabelsTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(r.getYLabelsColor());
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			float px = (float) (left + (label.getKey() - minX) / spanX * (right - left));
			canvas.drawText(label.getValue(), px, bottom + r.getLabelsTextSize(), paint);
		}
		for (int s = 0; s < lineDataset.getSeriesCount(); s++) {
			e series = lineDataset.getSeriesAt(s);
			c sr = s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s) : null;
			paint.setColor(sr == null ? r.getAxesColor() : sr.getColor());
			org.achartengine.c.e xy = sr instanceof org.achartengine.c.e ? (org.achartengine.c.e) sr : null;
			paint.setStrokeWidth(xy == null ? 1f : xy.getLineWidth());
			float lastX = 0, lastY = 0;
			for (int n = 0; n < series.getItemCount(); n++) {
				float px = (float) (left + (series.getX(n) - minX) / spanX * (right - left));
				float py = (float) (bottom - (series.getY(n) - minY) / spanY * (bottom - top));
				if (n > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				if (xy != null && xy.getPointStyle() == g.CIRCLE) {
					paint.setStyle(xy.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(px, py, r.getPointSize(), paint);
					paint.setStyle(Paint.Style.FILL);
				}
				if (xy != null && xy.isDisplayChartValues()) {
					paint.setTextSize(xy.getChartValuesTextSize());
					canvas.drawText(String.valueOf(series.getY(n)), px, py - xy.getChartValuesSpacing(), paint);
				}
				lastX = px;
				lastY = py;
			}
		}
	}
}
