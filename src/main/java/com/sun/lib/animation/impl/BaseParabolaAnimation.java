/*
 * Base for parabola animations that place the animated view in a full-screen transparent
 * FrameLayout inside a parent, by default the activity's decor view. The overlay is looked up by a
 * fixed id and created only when absent, so animations on the same parent share one overlay.
 * Subclasses supply the path through getParabola, and attachView places the view at that path's
 * getPoint().
 */
package com.sun.lib.animation.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.nineoldandroids.animation.ObjectAnimator;
import com.sun.lib.animation.ParabolaAnimation;
import com.sun.lib.point.Point2;
import com.sun.lib.point.PointProvider;

/**
 * 默认添加到 DecorView， 为抛物线动画的基类，可以自定义继承
 *
 */
public abstract class BaseParabolaAnimation implements ParabolaAnimation
{

    private ViewGroup parent;
    protected View animView = null;
    protected ObjectAnimator animator = null;

    public BaseParabolaAnimation(Activity activity, Point2 startPoint, Point2 endPoint)
    {
        this((ViewGroup) activity.getWindow().getDecorView(), startPoint, endPoint);
    }

    public BaseParabolaAnimation(ViewGroup viewParent, Point2 startPoint, Point2 endPoint)
    {
        this.parent = viewParent;
    }

    /**
     * Cached overlay; set by ensureOverlay and reused on later calls.
     */
    private FrameLayout overlay;

    protected FrameLayout ensureOverlay()
    {
        if (overlay == null)
        {
            // Integer.MAX_VALUE serves as the overlay's id, so an overlay added by an earlier
            // instance is found and reused.
            overlay = (FrameLayout) parent.findViewById(Integer.MAX_VALUE);
            if (overlay == null)
            {
                overlay = new FrameLayout(parent.getContext());

                final LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                overlay.setLayoutParams(params);
                overlay.setId(Integer.MAX_VALUE);
                overlay.setBackgroundResource(android.R.color.transparent);
                parent.addView(overlay);
            }
        }

        return overlay;
    }

    protected void attachView()
    {
        if (animView != null)
        {
            // The view is added first and then given WRAP_CONTENT params whose left and top
            // margins put its origin at the path's getPoint(), so later translations are offsets
            // from that point.
            overlay = ensureOverlay();
            overlay.addView(animView);
            final android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) getParabola().getPoint().xCoord;
            params.topMargin = (int) getParabola().getPoint().yCoord;
            animView.setLayoutParams(params);
        }
    }

    /**
     * 子类返回自己的抛物线
     */
    abstract PointProvider getParabola();

}
