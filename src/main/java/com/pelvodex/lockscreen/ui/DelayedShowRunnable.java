package com.pelvodex.lockscreen.ui;

import android.view.View;

class DelayedShowRunnable implements Runnable {

	final DelayedShowListener listener;

	private final View view;

	DelayedShowRunnable(DelayedShowListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	/**
	 * Only sets the view visible; any delay comes from whoever posts it.
	 */
	public void run() {
		view.setVisibility(View.VISIBLE);
	}
}
