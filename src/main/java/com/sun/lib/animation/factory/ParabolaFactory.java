/*
 * Gives callers a ParabolaAnimation for an activity's start and end points, backed by
 * ParabolaAnimator.
 */
package com.sun.lib.animation.factory;

import android.app.Activity;

import com.sun.lib.animation.ParabolaAnimation;
import com.sun.lib.animation.impl.ParabolaAnimator;
import com.sun.lib.point.Point2;

/**
 * Parabola Factory
 *
 */
public class ParabolaFactory
{
    public static ParabolaAnimation create(Activity activity, Point2 startPoint, Point2 endPoint)
    {
        return new ParabolaAnimator(activity, startPoint, endPoint);
    }
}
