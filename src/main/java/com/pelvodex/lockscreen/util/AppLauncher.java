/*
 * Starts the package's launch activity in a new task, then starts DetectionService with the
 * package name in the "packagename" extra.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.content.Intent;

import com.pelvodex.lockscreen.ui.service.DetectionService;

/** Opens an installed task app and starts timing its run. */
public class AppLauncher {

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// With no launch intent, as for a package that is not installed, nothing starts, the
		// service included.
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		context.startService(new Intent(context, DetectionService.class).putExtra("packagename", packageName));
	}
}
