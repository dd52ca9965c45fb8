/*
 * Turns a finished fling into one of four direction callbacks. onTouch hands every event to a
 * GestureDetector, and its listener picks the direction from where the fling started and ended,
 * not from its speed. A fling is only reported once the detector's own slop and velocity limits
 * are passed. Subclasses override the callbacks they need.
 */
package com.selneza.androidbookreader;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Tells a swipe from a tap and calls the method of the swipe's main direction. The four methods
 * do nothing here; the user of the listener overrides them.
 */
public class OnSwipeTouchListener implements OnTouchListener {

	private final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context context) {
		gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the press is what brings the rest of the gesture here.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float diffX = e2.getX() - e1.getX();
				float diffY = e2.getY() - e1.getY();
				// The axis with the larger displacement wins, and a tie counts as vertical. For
				// example, dx -200 and dy 30 calls onSwipeLeft, while dx 0 and dy -200 calls
				// onSwipeUp, because screen y grows downwards.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (diffX > 0) onSwipeRight();
					else onSwipeLeft();
				} else {
					if (diffY > 0) onSwipeDown();
					else onSwipeUp();
				}
				// Every fling is consumed, even when the called method does nothing.
				return true;
			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeUp() {
	}

	public void onSwipeDown() {
	}
}
