/*
 * Handles screen broadcasts for LockService. At screen off it opens the lock activity with the
 * service's prepared intent, notifies the static listener, and starts LockADService to refresh ads
 * when DeviceInfo reports a network type other than 0; at screen on it only notifies the listener.
 */
package com.pelvodex.lockscreen.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.util.DeviceInfo;

class ScreenStateReceiver
	extends BroadcastReceiver {
	final LockService owner;

	ScreenStateReceiver(LockService service) {
		super();
		owner = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			owner.startActivity(owner.lockIntent);
			if (LockService.listener != null)
				LockService.listener.onScreenOff();
			if (DeviceInfo.getInstance(LockApplication.appContext).getNetworkType() != 0)
				owner.startService(new Intent(owner, LockADService.class));
		} else if (intent.getAction().equals("android.intent.action.SCREEN_ON") && LockService.listener != null) {
			LockService.listener.onScreenOn();
			return;
		}
	}
}
