/*
 * Singleton facade that hands download requests to the FileDownloadService from
 * FileDownloadServiceLocator. The service is resolved only inside getInstance, so instances must
 * come from that method before download is called.
 */
package com.pelvodex.lockscreen.api.impl;

import com.pelvodex.lockscreen.api.FileDownloader;
import com.pelvodex.lockscreen.callback.ProgressListener;
import com.pelvodex.lockscreen.service.FileDownloadService;
import com.pelvodex.lockscreen.service.locator.FileDownloadServiceLocator;

public class FileDownloaderImpl implements FileDownloader {

	public static FileDownloaderImpl instance = null;

	public static FileDownloadService downloader = null;

	public static FileDownloaderImpl getInstance() {
		if (instance == null) {
			instance = new FileDownloaderImpl();
		}
		if (downloader == null) {
			downloader = FileDownloadServiceLocator.getFileDownloadService();
		}
		return instance;
	}

	@Override
	public void download(String url, String target, ProgressListener callback) {
		// target is passed on as-is; the service decides which directory it lands in.
		downloader.download(url, target, callback);
	}

}
