/*
 * Gives a path's base point, which BaseParabolaAnimation uses as the view's origin.
 */
package com.sun.lib.point;

/**
 * 抛物线的坐标基点
 *
 */
public interface PointProvider
{
    public Point2 getPoint();
}
