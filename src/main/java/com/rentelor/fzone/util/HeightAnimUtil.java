package com.rentelor.fzone.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Animates the height of a view (the brand drop-down list).
 */
public class HeightAnimUtil {
	private static final long DURATION = 300L;

	/** An animator (not started) that moves the view's layout height from 'from' to 'to' pixels. */
	public static ValueAnimator createHeightAnim(final View view, int from, int to) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		return animator;
	}
}
