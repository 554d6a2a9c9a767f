/*
 * Background thread that asks the locator's file downloader to fetch url under appName, reporting
 * to a DownloadListener. Any exception is printed and the thread ends.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;

import com.pelvodex.lockscreen.net.FileDownloaderLocator;

public class DownloadThread extends Thread{
	private String url;
	private Context context;
	String appName;
	public DownloadThread(Context context,String url, String appName){
		this.context=context;
		this.url=url;
		this.appName=appName;
	}

	@Override
	public void run() {
		try {
			FileDownloaderLocator.getFileDownloader().download(url, appName,new DownloadListener(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
	}
}
