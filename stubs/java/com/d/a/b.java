// Stand-in for the obfuscated NineOldAndroids AnimatorListenerAdapter: override what you need.
package com.d.a;

public abstract class b {

	public void onAnimationEnd(a_2 animation) {
	}
}
