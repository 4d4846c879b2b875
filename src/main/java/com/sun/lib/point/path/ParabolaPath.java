package com.sun.lib.point.path;

import com.sun.lib.point.Point2;
import com.sun.lib.point.PointProvider;

/**
 * Quadratic Bezier path from a start point through a control point's pull to an end point. With the
 * control x between start and end, each x has one point on the path, whose height getY gives.
 */
public class ParabolaPath implements PointProvider
{
    private final Point2 start;
    private final Point2 control;
    private final Point2 end;

    public ParabolaPath(Point2 start, Point2 control, Point2 end)
    {
        this.start = start;
        this.control = control;
        this.end = end;
    }

    /** The start point, the anchor of the path. */
    @Override
    public Point2 getPoint()
    {
        return start;
    }

    public Point2 getEndPoint()
    {
        return end;
    }

    /** y of the path at x: solves x(t) = x for t in [0,1], then returns y(t). */
    public float getY(float x)
    {
        float a = start.xCoord - 2 * control.xCoord + end.xCoord;
        float b = 2 * (control.xCoord - start.xCoord);
        float c = start.xCoord - x;
        float t;
        if (Math.abs(a) < 1e-6f)
        {
            t = -c / b;
        }
        else
        {
            float root = (float) Math.sqrt(Math.max(0f, b * b - 4 * a * c));
            t = (-b + root) / (2 * a);
            if (t < 0f || t > 1f)
            {
                t = (-b - root) / (2 * a);
            }
        }
        float u = 1 - t;
        return u * u * start.yCoord + 2 * t * u * control.yCoord + t * t * end.yCoord;
    }
}
