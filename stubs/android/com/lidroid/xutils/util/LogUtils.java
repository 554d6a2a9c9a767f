// Stand-in for xUtils 2's LogUtils: android.util.Log behind one switch per level.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	/**
	 * Fixed tag, while xUtils builds each tag from the calling class.
	 */
	private static final String TAG = "LogUtils";

	public static boolean allowD = true;
	public static boolean allowI = true;
	public static boolean allowE = true;
	public static boolean allowW = true;
	public static boolean allowV = true;

	public static void d(String msg) {
		if (allowD) Log.d(TAG, msg);
	}

	public static void i(String msg) {
		if (allowI) Log.i(TAG, msg);
	}

	public static void e(String msg) {
		if (allowE) Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		if (allowE) Log.e(TAG, msg, tr);
	}
}
