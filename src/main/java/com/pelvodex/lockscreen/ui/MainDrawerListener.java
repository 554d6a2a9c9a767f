/*
 * Drawer listener that acts only when the drawer closes: it hides the message tip if visible and
 * asks the menu fragment to update its newest message id. The other three callbacks do nothing.
 */
package com.pelvodex.lockscreen.ui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class MainDrawerListener implements DrawerLayout.DrawerListener {

	MainDrawerListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	final MainActivity activity;

	@Override
	public void onDrawerStateChanged(int newState) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (activity.msgTipView.getVisibility() == View.VISIBLE)
			activity.msgTipView.setVisibility(View.GONE);
		activity.menuFragment.updateMessageNewId();
	}
}
