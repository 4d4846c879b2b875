// Stand-in for the obfuscated NineOldAndroids ObjectAnimator: a wrapper over android.animation.ObjectAnimator.
// a(target, property, values) = ofFloat, a(target, holders) = ofPropertyValuesHolder, a(long) = setDuration.
package com.d.a;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

public class k extends ac {

	private k(ObjectAnimator animator) {
		super(animator);
	}

	/** ofFloat */
	public static k a(Object target, String propertyName, float... values) {
		return new k(ObjectAnimator.ofFloat(target, propertyName, values));
	}

	/** ofPropertyValuesHolder */
	public static k a(Object target, aa... holders) {
		PropertyValuesHolder[] real = new PropertyValuesHolder[holders.length];
		for (int n = 0; n < holders.length; n++) {
			real[n] = holders[n].holder;
		}
		return new k(ObjectAnimator.ofPropertyValuesHolder(target, real));
	}

	/** setDuration */
	public k a(long duration) {
		valueAnimator.setDuration(duration);
		return this;
	}
}
