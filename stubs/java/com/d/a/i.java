// Stand-in for the obfuscated NineOldAndroids Keyframe: a(fraction, value) = ofFloat.
package com.d.a;

import android.animation.Keyframe;

public class i {

	final Keyframe keyframe;

	private i(Keyframe keyframe) {
		this.keyframe = keyframe;
	}

	/** ofFloat */
	public static i a(float fraction, float value) {
		return new i(Keyframe.ofFloat(fraction, value));
	}
}
