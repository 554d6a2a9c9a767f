/*
 * Caches the application context in a static field and, at process start, copies the saved user id
 * and avatar from preferences into Constants.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Application;
import android.content.Context;

import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;

public class LockApplication extends Application {

	@Override
	public void onCreate() {
		appContext = getApplicationContext();

		/**
		 * 从配置中读取用户信息
		 */	
		Constants.uid = PreferenceHelper.getInstance(this).getString(Constants.uidKey, "");
		Constants.avatar = PreferenceHelper.getInstance(this).getString("avatar", null);
	}

	public static Context appContext;
}
