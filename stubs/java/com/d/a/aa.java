// Stand-in for the obfuscated NineOldAndroids PropertyValuesHolder: a(name, keyframes) = ofKeyframe.
package com.d.a;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;

public class aa {

	final PropertyValuesHolder holder;

	private aa(PropertyValuesHolder holder) {
		this.holder = holder;
	}

	/** ofKeyframe */
	public static aa a(String propertyName, i... keyframes) {
		Keyframe[] real = new Keyframe[keyframes.length];
		for (int n = 0; n < keyframes.length; n++) {
			real[n] = keyframes[n].keyframe;
		}
		return new aa(PropertyValuesHolder.ofKeyframe(propertyName, real));
	}
}
