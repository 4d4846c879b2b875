/*
 * Listens for the end of a ParabolaAnimator's animation, then hides the owner's view and removes
 * it from its parent. This relies on the view still having the parent that attachView gave it.
 */
package com.sun.lib.animation.impl;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * called when animation end
 *
 */
class ParabolaEndListener extends AnimatorListenerAdapter
{

    final ParabolaAnimator owner;

    ParabolaEndListener(ParabolaAnimator owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        owner.animView.setVisibility(View.GONE);
        ViewGroup vg = (ViewGroup) owner.animView.getParent();
        vg.removeView(owner.animView);
    }
}
