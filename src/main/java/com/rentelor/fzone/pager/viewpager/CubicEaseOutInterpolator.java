/*
 * Cubic ease-out, (t-1)^3+1, starts fast and finishes slowly, so 0.5 maps to 0.875.
 */
package com.rentelor.fzone.pager.viewpager;

import android.view.animation.Interpolator;

/**
 *当前插值计算类，利用三次函数计算当前滑动比例（时间差比例）
 */
final class CubicEaseOutInterpolator implements Interpolator {

		public float getInterpolation(float t) {
			t -= 1;
			return t * t * t + 1;
		}
		
	}
