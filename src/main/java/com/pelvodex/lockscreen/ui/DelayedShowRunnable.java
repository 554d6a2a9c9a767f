package com.pelvodex.lockscreen.ui;

import android.view.View;

import com.pelvodex.lockscreen.ui.view.LoadingView;

class DelayedShowRunnable implements Runnable {

	final LoadingView listener;

	private final View view;

	DelayedShowRunnable(LoadingView listener, View view) {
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
