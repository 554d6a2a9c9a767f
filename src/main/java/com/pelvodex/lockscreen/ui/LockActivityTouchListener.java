package com.pelvodex.lockscreen.ui;

import android.view.MotionEvent;
import android.view.View;

import com.pelvodex.lockscreen.R;

class LockActivityTouchListener implements View.OnTouchListener {

	LockActivityTouchListener(LockActivity lockActivity) {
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
			// isAdShown is never cleared here, so the hide runnable is posted only on the first
			// touch-down that this activity sees.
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
		// Every event, the down included, is passed to the pager so it scrolls, and the pager's
		// result decides whether the touch is consumed.
		return activity.viewPager.onTouchEvent(event);
	}
}
