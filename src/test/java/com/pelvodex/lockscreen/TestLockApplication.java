package com.pelvodex.lockscreen;

import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.util.Constants;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.util.ReflectionHelpers;

import host.Device;

/**
 * The app as each test starts it: a new process, so the singletons that keep the first context are
 * cleared before LockApplication runs, and the device is on Wi-Fi.
 */
public class TestLockApplication extends LockApplication {

	private static final String[][] SINGLETONS = {
			{ "util.PreferenceHelper", "instance", "prefs", "editor" },
			{ "util.DeviceInfo", "instance", "context", "app" },
			{ "util.TokenManager", "token" },
			{ "util.XUtilsHolder", "bitmapUtils" },
			{ "util.FeedbackHelper", "feedbackAgent" },
			{ "service.impl.HttpServiceImpl", "deviceInfo" },
			{ "api.impl.HttpApiImpl", "api" },
			{ "service.impl.AdRepositoryImpl", "instance", "db" },
			{ "api.impl.AdStoreImpl", "store" },
			{ "ui.service.DownloadService", "downloadManager" },
			{ "ui.service.LockService", "listener" } };

	@Override
	public void onCreate() {
		for (String[] singleton : SINGLETONS) {
			for (int i = 1; i < singleton.length; i++) {
				ReflectionHelpers.setStaticField(
						ReflectionHelpers.loadClass(getClassLoader(), "com.pelvodex.lockscreen." + singleton[0]),
						singleton[i], null);
			}
		}
		Constants.uid = "";
		Constants.phone = "";
		Constants.email = "";
		Constants.avatar = null;
		Constants.firstLaunch = true;
		Constants.lockEnabled = true;
		Constants.messageNewId = 0;
		Constants.downloadingAds.clear();
		Constants.downloadedAds.clear();
		// a new process runs no animations: the last test's, their frames gone with its looper's queue, would stall the next nineoldandroids ones
		ValueAnimator.clearAllAnimations();
		Device.prepare(this);
		super.onCreate();
	}
}
