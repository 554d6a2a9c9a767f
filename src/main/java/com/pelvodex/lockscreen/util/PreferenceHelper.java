/*
 * Lazy singleton over the SharedPreferences file "lockscreen", opened in private mode. The first
 * getInstance call stores the preferences and one shared Editor in static fields. Every put
 * commits synchronously through that editor, and every get reads straight from the preferences,
 * falling back to the given default.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	private static SharedPreferences prefs = null;
	private static SharedPreferences.Editor editor = null;
	private static PreferenceHelper instance = null;

	protected PreferenceHelper() {
	}

	/**
	 * Only the context passed on the first call is used; contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized PreferenceHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceHelper.class) {
				instance = new PreferenceHelper();
				init(context, "lockscreen");
			}
		}
		return instance;
	}

	private static void init(Context context, String preferenceName) {
		prefs = context.getSharedPreferences(preferenceName,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value).commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

}
