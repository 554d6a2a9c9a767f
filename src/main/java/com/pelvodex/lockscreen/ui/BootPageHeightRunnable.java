package com.pelvodex.lockscreen.ui;

class BootPageHeightRunnable implements Runnable {

	final BootPagerListener listener;

	private final BootPagerActivity.PageViews holder;
	
	BootPageHeightRunnable(BootPagerListener listener,
			BootPagerActivity.PageViews holder) {
		this.listener = listener;
		this.holder = holder;
	}
	
    /**
     * Enables page-1 scroll effects and stores the sea view's measured height in seaHeight.
     */
    public void run() {
		listener.activity.animating = true;
		listener.activity.seaHeight = holder.seaView.getHeight();
	}
}
