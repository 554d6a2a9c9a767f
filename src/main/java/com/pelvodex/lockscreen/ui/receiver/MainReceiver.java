/*
 * Starts LockService on whatever broadcast this receiver is delivered, but only while
 * Constants.lockEnabled is true.
 */
package com.pelvodex.lockscreen.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.lockscreen.ui.service.LockService;
import com.pelvodex.lockscreen.util.Constants;

public class MainReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.print("老子是杀不死的！");
		// The same flag decides in LockService.onDestroy whether the service restarts itself or
		// gives the system keyguard back.
		if (Constants.lockEnabled) {
			context.startService(new Intent(context, LockService.class));
		}
	}

}
