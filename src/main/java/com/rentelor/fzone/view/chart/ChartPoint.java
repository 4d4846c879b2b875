package com.rentelor.fzone.view.chart;

/**
 * One point of a line chart: x (e.g. the day of the month) and its value y.
 */
public class ChartPoint {

    private final int x;
    private final double y;

    public ChartPoint(int x, double y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
