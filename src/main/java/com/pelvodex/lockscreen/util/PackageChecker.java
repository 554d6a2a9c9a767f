/*
 * Tells whether the package manager knows an app, looking it up by package name with the flag that
 * also covers uninstalled packages.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.lidroid.xutils.util.LogUtils;

public class PackageChecker {
	private Context context;

	public PackageChecker(Context context) {
		this.context = context;
	}

	public boolean isInstalled(String packageName) {
		boolean isExist = false;
		// A null or empty name returns false without a lookup, and a failed lookup is logged and
		// also returns false.
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isExist = true;
			} catch (NameNotFoundException e) {
				LogUtils.e(e.toString());
			}
		}
		return isExist;
	}
}
