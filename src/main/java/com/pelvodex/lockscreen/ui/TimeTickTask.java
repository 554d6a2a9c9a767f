/*
 * While isLocked is false, refreshes the lock screen's date and time and re-posts itself every 60
 * seconds; otherwise it stops.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;

class TimeTickTask implements Runnable {
	final LockActivity activity;

	TimeTickTask(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isLocked != true) {
			LogUtils.i("老子还在后台运行呢>>>>>>>>timeHandler");
			activity.updateDateTime();
			activity.timeHandler.postDelayed(this, 60 * 1000);
		}
	}
}
