// Stand-in for the obfuscated NineOldAndroids Animator: a wrapper over android.animation.Animator.
// a() = start, a(b) = addListener.
package com.d.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class a_2 {

	protected final Animator animator;

	protected a_2(Animator animator) {
		this.animator = animator;
	}

	/** start */
	public void a() {
		animator.start();
	}

	/** addListener */
	public void a(final b listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd(a_2.this);
			}
		});
	}
}
