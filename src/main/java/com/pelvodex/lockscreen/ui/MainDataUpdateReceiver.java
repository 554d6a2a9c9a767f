/*
 * Receives the main-data update broadcast, the one the login handler sends after a re-login. It
 * reloads earnings and the menu's messages on its MainActivity and ignores other actions.
 */
package com.pelvodex.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainDataUpdateReceiver extends BroadcastReceiver {

	MainDataUpdateReceiver(MainActivity mainActivity) {
		activity = mainActivity;
	}

	final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA".equals(action)) {
			activity.loadEarning();
			activity.menuFragment.updateMessage();
		}
	}
}
