package com.sun.lib.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Interface representing an animation along a parabola
 *
 */
public interface ParabolaAnimation
{
    public ValueAnimator getAnimator();

    /**
     * Returns this so the call can be chained before getAnimator.
     */
    public ParabolaAnimation setView(View view);

    /** Same as setView. */
    public default ParabolaAnimation setTarget(View view)
    {
        return setView(view);
    }

    /** Same as setView. */
    public default ParabolaAnimation setTargetView(View view)
    {
        return setView(view);
    }

    /** Same as getAnimator. */
    public default ValueAnimator build()
    {
        return getAnimator();
    }

}
