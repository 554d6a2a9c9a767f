/*
 * Repeating lock-screen task that, while the screen is on, collapses the other lock views and
 * swaps in the sliding background once, then re-posts itself every two seconds.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.R;

class HideBackgroundTask implements Runnable {
	final LockActivity activity;

	HideBackgroundTask(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isLocked != true) {
			LogUtils.i("老子还在后台运行呢>>>>>>>>hideHandler");
			// The isSliding flag makes later ticks skip the swap while it stays true.
			if (activity.isSliding == false) {
				activity.hideOtherLockViews();
				activity.isSliding = true;
				activity.unlockView.setBackgroundResource(R.drawable.lock_bg_shape);
			}
			activity.hideHandler.postDelayed(this, 2 * 1000);
		}
	}
}
