/*
 * Progress listener that DownloadThread hands to the file downloader. It only prints start and
 * completion with the thread's appName, and ignores progress and errors.
 */
package com.pelvodex.lockscreen.util;

import com.pelvodex.lockscreen.callback.ProgressListener;

class DownloadListener implements ProgressListener {

	final DownloadThread thread;
	DownloadListener(DownloadThread downloadThread) {
		this.thread = downloadThread;
	}

	@Override
	public void onStart() {
		System.out.println(thread.appName+"开始下载");
		
	}

	@Override
	public void onProgress(long loaded, long total, boolean isUploading) {
		
	}

	@Override
	public void onResult(Object obj) {
		System.out.println(thread.appName+"下载完成");
		
	}

	@Override
	public void onError(Object obj) {
		
	}
}
