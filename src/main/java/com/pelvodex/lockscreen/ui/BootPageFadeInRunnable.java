/*
 * Shows a boot page's finish button by making it visible and fading its alpha from 0 to 1 over
 * 1000 ms. BootPagerListener posts it 1400 ms after page 2 is selected going forward.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

class BootPageFadeInRunnable implements Runnable {

	final BootPagerListener listener;

	private final BootPagerActivity.PageViews holder;

	BootPageFadeInRunnable(BootPagerListener listener,
			BootPagerActivity.PageViews holder) {
		this.listener = listener;
		this.holder = holder;
	}

	public void run() {
		holder.finishButton.setVisibility(View.VISIBLE);
		ObjectAnimator
				.ofFloat(holder.finishButton, "alpha", 0, 1)
				.setDuration(
						1000).start();
	}
}
