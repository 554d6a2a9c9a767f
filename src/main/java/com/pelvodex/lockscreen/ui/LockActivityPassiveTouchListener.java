/*
 * Touch listener for the lock screen that shows the lock views, switches the unlock view to its
 * sliding background and marks sliding on touch-down, and clears the sliding mark on touch-up.
 */
package com.pelvodex.lockscreen.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelvodex.lockscreen.R;

class LockActivityPassiveTouchListener implements View.OnTouchListener {

	LockActivityPassiveTouchListener(LockActivity lockActivity) {
		activity = lockActivity;
	}

	final LockActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.showLockViews();
			activity.unlockView.setBackgroundResource(R.drawable.lock_slide_alpha);
			activity.isSliding = true;
			// The hide runnable is posted only on the first touch-down, because isAdShown stays
			// true afterwards.
			if (!activity.isAdShown) {
				activity.hideHandler.post(activity.hideRunnable);
				activity.isAdShown = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.isSliding = false;
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the touched view and its parents still
		// handle the gesture.
		return false;
	}
}
