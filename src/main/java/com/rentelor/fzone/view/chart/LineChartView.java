/*
 * Keeps the chart's settings and points in the outer object and draws them in an inner View that
 * is created on first request, so the setters can still change the range after the view exists and
 * only need to trigger a redraw. onDraw works out a plot area in density-scaled pixels and draws
 * six grid lines with value labels (i from 0 to 5). It then places the points at evenly spaced x
 * positions and linearly scaled y positions, strokes a path through them, and marks each one with
 * a dot and its x value. A point's x only labels its dot; the spacing does not depend on it.
 */
package com.rentelor.fzone.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Line chart of points in the given order, in one colour, on a y axis from minY to maxY with
 * five grid lines; each point's x is written under it. getView() gives the view to add to a
 * layout.
 */
public class LineChartView {

    private final String title;
    private final int color;
    /**
     * A null array is swapped for an empty one in the constructor, so onDraw can read
     * points.length without a null check.
     */
    private final ChartPoint[] points;
    private final Context context;
    /**
     * The range stays 0 to 100 until setMinY or setMaxY is called.
     */
    private double minY = 0;
    private double maxY = 100;
    /**
     * Created by the first getView call and reused after that; the setters only invalidate once it
     * exists.
     */
    private ChartView view;

    public LineChartView(String title, int color, ChartPoint[] points, Context context) {
        this.title = title;
        this.color = color;
        this.points = points == null ? new ChartPoint[0] : points;
        this.context = context;
    }

    public void setMinY(double minY) {
        this.minY = minY;
        if (view != null) {
            view.invalidate();
        }
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        if (view != null) {
            view.invalidate();
        }
    }

    public View getView() {
        if (view == null) {
            view = new ChartView(context);
        }
        return view;
    }

    private class ChartView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        ChartView(Context context) {
            super(context);
            density = context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float left = 40 * density;
            float right = getWidth() - 16 * density;
            // The top margin is larger when a title is drawn, which leaves room for the title
            // above the plot.
            float top = (title == null || title.length() == 0 ? 12 : 28) * density;
            float bottom = getHeight() - 24 * density;
            // If minY equals maxY, 1 is used instead, so the label and y mapping never divide by
            // zero.
            double range = maxY - minY == 0 ? 1 : maxY - minY;

            paint.setTextSize(10 * density);
            if (title != null && title.length() > 0) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(title, left, 16 * density, paint);
            }

            // y grid lines and labels
            int lines = 5;
            for (int i = 0; i <= lines; i++) {
                // With top 28 and bottom 200, i = 0 gives 200, the line labelled minY, and i = 5
                // gives 28, the line labelled maxY.
                float y = bottom - (bottom - top) * i / lines;
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(1);
                canvas.drawLine(left, y, right, y, paint);
                paint.setColor(Color.GRAY);
                String label = formatValue(minY + range * i / lines);
                // The label is right-aligned 4dp left of the plot area and moved down 4dp so it
                // sits near its line.
                canvas.drawText(label, left - paint.measureText(label) - 4 * density, y + 4 * density, paint);
            }
            if (points.length == 0) {
                return;
            }

            // Five points on a 400 px wide plot give a step of 100, so the points land at left,
            // left+100 and so on up to right; a single point is centred instead.
            float step = points.length > 1 ? (right - left) / (points.length - 1) : 0;
            Path path = new Path();
            float[] xs = new float[points.length];
            float[] ys = new float[points.length];
            for (int i = 0; i < points.length; i++) {
                xs[i] = points.length > 1 ? left + step * i : (left + right) / 2;
                // minY maps to bottom and maxY to top, for example 25 in 0..100 with top 28 and
                // bottom 200 gives 200 - 172 * 0.25 = 157; values outside the range are not
                // clamped and land outside the plot.
                ys[i] = (float) (bottom - (bottom - top) * ((points[i].getY() - minY) / range));
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            // The line is stroked before the dots, so the dots are drawn over it.
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawPath(path, paint);
            // The paint is shared, so its style is switched to fill for the dots and the x labels.
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < points.length; i++) {
                paint.setColor(color);
                canvas.drawCircle(xs[i], ys[i], 3 * density, paint);
                paint.setColor(Color.GRAY);
                String x = String.valueOf(points[i].getX());
                canvas.drawText(x, xs[i] - paint.measureText(x) / 2, bottom + 14 * density, paint);
            }
        }

        private String formatValue(double value) {
            // Whole numbers print without decimals (40.0 gives "40"); other values get one decimal
            // in the default locale (12.54 gives "12.5").
            return value == Math.floor(value) ? String.valueOf((long) value) : String.format("%.1f", value);
        }
    }
}
