// Stand-in for the obfuscated NineOldAndroids ValueAnimator: a wrapper over android.animation.ValueAnimator.
// a(ac.b) = addUpdateListener, a(Interpolator) = setInterpolator, i() = getAnimatedFraction.
package com.d.a;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ac extends a_2 {

	/** AnimatorUpdateListener */
	public interface b {
		void onAnimationUpdate(ac animation);
	}

	protected final ValueAnimator valueAnimator;

	/** Wraps an android ValueAnimator (e.g. ValueAnimator.ofInt(from, to)). */
	public ac(ValueAnimator valueAnimator) {
		super(valueAnimator);
		this.valueAnimator = valueAnimator;
	}

	/** addUpdateListener */
	public void a(final b listener) {
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onAnimationUpdate(ac.this);
			}
		});
	}

	/** setInterpolator */
	public void a(Interpolator interpolator) {
		valueAnimator.setInterpolator(interpolator);
	}

	/** getAnimatedFraction */
	public float i() {
		return valueAnimator.getAnimatedFraction();
	}

	/** The current animated value (for callers that wrap an ofInt/ofFloat animator). */
	public Object getAnimatedValue() {
		return valueAnimator.getAnimatedValue();
	}
}
