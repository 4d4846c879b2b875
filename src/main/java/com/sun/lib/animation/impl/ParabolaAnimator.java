/*
 * Moves a view along a ParabolaPath using translationX and translationY keyframes. The constructor
 * derives a control point and a direction from the start and end points and builds the path.
 * buildAnimator needs setView to have been called first; it attaches the view to the overlay if it
 * has no parent, then builds one ObjectAnimator, caches it and returns that same instance on later
 * calls. ParabolaEndListener removes the view when the animation ends.
 */
package com.sun.lib.animation.impl;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.sun.lib.animation.ParabolaAnimation;
import com.sun.lib.point.Point2;
import com.sun.lib.point.PointProvider;
import com.sun.lib.point.path.ParabolaPath;

/**
 * 基于抛物线的动画
 *
 */
public class ParabolaAnimator extends BaseParabolaAnimation
{

    private static enum Direction
    {
        LEFT, RIGHT
    }

    private ParabolaPath parabola;
    private Direction direction = Direction.RIGHT;

    @Override
    public ValueAnimator getAnimator()
    {
        return buildAnimator();
    }

    public ParabolaAnimator(Activity activity, Point2 startPoint, Point2 endPoint)
    {
        super(activity, startPoint, endPoint);
        initParabola(startPoint, endPoint);
    }

    private void initParabola(Point2 startPoint, Point2 endPoint)
    {
        Point2 controlPoint = computeControlPoint(startPoint, endPoint);
        parabola = new ParabolaPath(startPoint, controlPoint, endPoint);
    }

    /**
     * Equal x values throw a RuntimeException. The control x is the midpoint of the two x values,
     * and the control y is 0.8 times the smaller y: start (300,500) and end (100,200) give
     * (200,160). RIGHT is chosen when the start lies to the right of the end.
     */
    private Point2 computeControlPoint(Point2 startPoint, Point2 endPoint)
    {
        // controlPoint
        float controlX;
        float controlY;
        if (startPoint.xCoord == endPoint.xCoord)
            throw new RuntimeException("startPoint.x equals endPoint.x !!error!");
        else
            controlX = (startPoint.xCoord + endPoint.xCoord) / 2;
        controlY = (startPoint.yCoord > endPoint.yCoord ? endPoint.yCoord : startPoint.yCoord)
                * 0.8f;
        // direction
        direction = (startPoint.xCoord > endPoint.xCoord) ? Direction.RIGHT : Direction.LEFT;
        return Point2.of(Math.abs(controlX), controlY);
    }

    @Override
    PointProvider getParabola()
    {
        return parabola;
    }

    public ObjectAnimator buildAnimator()
    {
        if (parabola == null)
            throw new RuntimeException("parabola initialize error");
        if (animView == null)
            throw new RuntimeException("animView initialize error");
        // attach view to parent
        if (animView.getParent() == null)
            attachView();

        // Later calls return the cached animator unchanged, even if setView has since been given
        // another view.
        if (animator != null)
        {
            return animator;
        }

        // One keyframe per pixel of horizontal distance between getPoint() and getEndPoint(): x
        // values 300 and 100 give 200 keyframes, with fractions rising in steps of 0.005 from 0 up
        // to 0.995.
        final int count = (int) Math.abs(parabola.getPoint().xCoord - parabola.getEndPoint().xCoord);
        final Keyframe[] listX = new Keyframe[count];
        final Keyframe[] listY = new Keyframe[count];
        float ratio = 1.0f / count;
        float f = 0f;
        for (int step = 0; step < count; step++)
        {
            float x;
            float y;
            // RIGHT steps x down from getPoint().x and LEFT steps it up, one pixel per keyframe. Y
            // is the absolute path value minus getPoint().y, because attachView has already put
            // the view at getPoint().
            if (direction == Direction.RIGHT)
            {
                x = parabola.getPoint().xCoord - step;
                y = Math.abs(parabola.getY(x));
                listX[step] = Keyframe.ofFloat(f, (float) -step);
                listY[step] = Keyframe.ofFloat(f, y - parabola.getPoint().yCoord);
            }
            else
            {
                x = parabola.getPoint().xCoord + step;
                y = Math.abs(parabola.getY(x));
                listX[step] = Keyframe.ofFloat(f, (float) step);
                listY[step] = Keyframe.ofFloat(f, y + -parabola.getPoint().yCoord);
            }
            f += ratio;
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", listX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", listY);
        // Y and X run together over 1000 ms with an accelerate-decelerate interpolator.
        animator = ObjectAnimator.ofPropertyValuesHolder(this.animView, pvhY, pvhX).setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new ParabolaEndListener(this));
        return animator;
    }

    @Override
    public ParabolaAnimation setView(View view)
    {
        this.animView = view;
        return this;
    }

}
