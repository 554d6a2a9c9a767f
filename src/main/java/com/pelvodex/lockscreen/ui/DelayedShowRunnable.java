/*
 * Sets the view it was built with to VISIBLE when run, so posting it to a handler shows that view
 * later.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

import com.pelvodex.lockscreen.ui.view.LoadingView;

class DelayedShowRunnable implements Runnable {

	final LoadingView loadingView;

	private final View view;

	DelayedShowRunnable(LoadingView loadingView, View view) {
		this.loadingView = loadingView;
		this.view = view;
	}

	public void run() {
		view.setVisibility(View.VISIBLE);
	}
}
