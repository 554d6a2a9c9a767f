/*
 * Process-wide static state shared across the app: login and lock flags, user fields, preference
 * key names, external-storage directory paths and two maps of ad download beans keyed by string.
 * The fields are plain mutable statics with no synchronization, so code that writes them from
 * several threads must coordinate on its own.
 */
package com.pelvodex.lockscreen.util;

import android.os.Environment;

import com.pelvodex.lockscreen.vo.AdDownBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Constants {

	public static int messageNewId = 0;

	public static boolean lockEnabled = true;
	public static boolean loggedOut = false;

	// ----------文件--------------
	// SD:文件夹
	public static final String sdRoot = Environment.getExternalStorageDirectory() + File.separator;
	/**
	 * Each directory below is built by concatenation from sdRoot and ends in a slash, so a file
	 * name can be appended directly.
	 */
	public static final String appRoot = sdRoot + ".com.pelvodex.lockscreen/";
	public static final String downloadDir = appRoot + "Download/"; 

	public static final String downImageDir = appRoot + "DownImageBg/";
	public static final String cacheImageDir = appRoot + "cacheImage/";

	/**
	 * 用户信息
	 */
	public static String uid = "";
	public static String phone = "";
	public static String email = "";

	// 首次启动
	public static Boolean firstLaunch = true;

	public static String avatar = null;
	public static int mode = 0;

	// 首次打开key
	public static String firstOpenKey = "is_first_open";

	public static String phoneKey = "phone";

	public static String uidKey = "uid";
	
	public static Map<String,AdDownBean> downloadingAds=new HashMap<String, AdDownBean>();
	
	public static Map<String,AdDownBean> downloadedAds=new HashMap<String, AdDownBean>();
}
