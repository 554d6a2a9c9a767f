/*
 * Keeps one static DownloadManager, built lazily without locking from the application context;
 * setDownloadManager replaces it, and null makes the next get build a fresh one.
 */
package com.pelvodex.lockscreen.ui.service;

import android.content.Context;

import com.pelvodex.lockscreen.util.DownloadManager;

/** Holds the one DownloadManager that the task pages share. */
public class DownloadService {

	private static DownloadManager downloadManager;

	public static DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context.getApplicationContext());
		}
		return downloadManager;
	}

	public static void setDownloadManager(DownloadManager manager) {
		downloadManager = manager;
	}
}
