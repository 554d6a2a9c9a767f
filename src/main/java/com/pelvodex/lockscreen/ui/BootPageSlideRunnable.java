/*
 * Slides a boot page's man, phone and text views up into place. It animates translationY from
 * offsets of 120, 120 and 150 dp down to 0, over 1400, 1000 and 1200 ms.
 */
package com.pelvodex.lockscreen.ui;

import com.pelvodex.lockscreen.util.DensityUtil;

class BootPageSlideRunnable implements Runnable {

	final BootPagerActivity.PageAdapter adapter;

	private final BootPagerActivity.PageViews holder;

	BootPageSlideRunnable(BootPagerActivity.PageAdapter adapter,
			BootPagerActivity.PageViews holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public void run() {
		// dip2px turns the dp offset into pixels, so the start position is the same physical
		// distance at any screen density.
		adapter.activity.animateProperty(holder.manView, "translationY",
				1400, new float[] { DensityUtil.dip2px(adapter.activity, 120), 0 });
		adapter.activity.animateProperty(holder.phoneView,
				"translationY", 1000, new float[] { DensityUtil.dip2px(adapter.activity, 120), 0 });
		adapter.activity.animateProperty(holder.textView,
				"translationY", 1200, new float[] { DensityUtil.dip2px(adapter.activity, 150), 0 });
	}
}
