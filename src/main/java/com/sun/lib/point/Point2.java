/*
 * Immutable 2D float point, built through of() or from a view's position in its window.
 */
package com.sun.lib.point;

import android.view.View;

/**
 * 2D 图形坐标
 *
 */
public class Point2
{

    public final float xCoord;
    public final float yCoord;

    private Point2(float x, float y)
    {
        this.xCoord = x;
        this.yCoord = y;
    }

    public static Point2 of(float x, float y)
    {
        return new Point2(x, y);
    }

    public static Point2 fromView(View view)
    {
        int[] location = new int[2];
        // Window coordinates, the frame in which the decor-view overlay places views.
        view.getLocationInWindow(location);
        return of(location[0], location[1]);
    }

}
