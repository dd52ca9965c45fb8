/*
 * Handles touches on a contents entry: a drag of more than 10 pixels flips the page in the swipe's
 * direction, while a tap or short drag jumps to the entry's word through MainActivity.gotoWord.
 */
package com.selneza.androidbookreader;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class ContentClickListener implements View.OnTouchListener, View.OnClickListener {
	
	private int wordNumber;
	private MainActivity activity;
	private boolean isMove;
	private float oldX, newX;	
	
	public ContentClickListener(int number, MainActivity activity) {
		wordNumber = number;
		this.activity = activity;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() ) {
	        case MotionEvent.ACTION_DOWN:
	            oldX = event.getX();
	            isMove = false;
	            break;
	        case MotionEvent.ACTION_MOVE:
	        	isMove = true;
	            break;
	        case MotionEvent.ACTION_UP:
	            newX = event.getX();
	            // Only a drag counts as a swipe. Moving right (oldX < newX) goes back and moving
	            // left goes forward. For example, down at 100 and up at 40 flips forward.
	            if (isMove && Math.abs(oldX - newX) > 10) {
	                if (oldX < newX) activity.flipPage(Page.BACKWARD);
	                if (oldX > newX) activity.flipPage(Page.FORWARD);            
	            } else activity.gotoWord(wordNumber);
	            break;
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}

	public void onClick(View v) {
		activity.gotoWord(wordNumber);
	}
}
