/*
 * Turns fling gestures on a view into calls to left(), right(), up() and down(), which subclasses
 * override. onTouch feeds each event to a GestureDetector built with this object as its listener,
 * and the detector calls onFling with the start and end events. A fling counts for a direction
 * only when its travel on that axis passes the distance threshold and its speed passes the
 * velocity threshold.
 */
package com.rentelor.fzone.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * GestureDetector 监听类
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {
	private GestureDetector gestureDetector;

	/**
	 * Thresholds compared with the MotionEvent coordinates in pixels and the fling velocities in
	 * pixels per second.
	 */
	private int distanceX = 100;
	private int velocityHorizontal = 200;
	private int distanceY = 100;
	private int velocityVertical = 200;
	
	/**
	 * True, the default, checks all four directions; false checks only left and right, and only
	 * for flings that are mostly horizontal.
	 */
	private boolean updown=true;

	public SwipeGestureListener(Context context) {
		super();
		this.gestureDetector = new GestureDetector(context, this);
	}

	public SwipeGestureListener(Context context, int mDistance) {
		super();
		this.gestureDetector = new GestureDetector(context, this);
		// Unlike the three-argument constructor, any value is taken here, zero or negative
		// included.
		this.distanceX = mDistance;
	}

	public SwipeGestureListener(Context context, int distanceX, int distanceY) {
		super();
		this.gestureDetector = new GestureDetector(context, this);
		// Non-positive arguments keep the default of 100.
		if (distanceX > 0) {
			this.distanceX = distanceX;
		}
		if (distanceY > 0) {
			this.distanceY = distanceY;
		}
	}
	
	public SwipeGestureListener(Context context, boolean updown) {
		super();
		this.gestureDetector = new GestureDetector(context, this);
		this.updown = updown;
	}

	/**
	 * Hook for subclasses; onFling ignores the boolean it returns.
	 */
	public boolean left() {
		return false;
	}

	public boolean right() {
		return false;
	}

	public boolean up() {
		return false;
	}

	public boolean down() {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if(!this.updown){
			// Horizontal travel must beat vertical travel by more than 50: dx 150 with dy 80
			// passes (150 > 130), while dy 110 fails.
			if(Math.abs(e2.getX()-e1.getX())>(Math.abs(e2.getY()-e1.getY()))+50){
				// e1 is the start: start x 300 and end x 150 give 150 > 100, and with a speed of
				// 500 > 200 left() is called.
				if ((e1.getX() - e2.getX()) > distanceX
						&& Math.abs(velocityX) > velocityHorizontal) {
					left();
				}

				if ((e2.getX() - e1.getX()) > distanceX
						&& Math.abs(velocityX) > velocityHorizontal) {
					right();
				}
			}
		} else {
			// Here each axis is checked on its own, so a diagonal fling can call both a horizontal
			// and a vertical hook.
			if ((e1.getX() - e2.getX()) > distanceX
					&& Math.abs(velocityX) > velocityHorizontal) {
				left();
			}

			if ((e2.getX() - e1.getX()) > distanceX
					&& Math.abs(velocityX) > velocityHorizontal) {
				right();
			}
			
			if ((e1.getY() - e2.getY()) > distanceY
					&& Math.abs(velocityY) > velocityVertical) {
				up();
			}

			if ((e2.getY() - e1.getY()) > distanceY
					&& Math.abs(velocityY) > velocityVertical) {
				down();
			}
		}
		// False reports the fling as not consumed.
		return false;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result is dropped and false returned, so the view still handles the
		// event; the view must take ACTION_DOWN itself (for example by being clickable) for the
		// rest of the gesture, and so the fling, to reach this listener.
		gestureDetector.onTouchEvent(event);

		return false;
	}

	public int getDistanceX() {
		return distanceX;
	}

	public void setDistanceX(int distanceX) {
		this.distanceX = distanceX;
	}

	public int getVelocityX() {
		return velocityHorizontal;
	}

	public void setVelocityX(int velocityX) {
		this.velocityHorizontal = velocityX;
	}

	public int getDistanceY() {
		return distanceY;
	}

	public void setDistanceY(int distanceY) {
		this.distanceY = distanceY;
	}

	public int getVelocityY() {
		return velocityVertical;
	}

	public void setVelocityY(int velocityY) {
		this.velocityVertical = velocityY;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	/**
	 * onTouch feeds whatever detector is set here; one not built with this object as listener no
	 * longer reaches onFling.
	 */
	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
