/*
 * Lazily created singleton that starts asynchronous file downloads through the shared xUtils
 * HttpUtils and reports events through a DownloadCallback.
 */
package com.pelvodex.lockscreen.service.impl;

import com.pelvodex.lockscreen.callback.ProgressListener;
import com.pelvodex.lockscreen.service.FileDownloadService;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.XUtilsHolder;

public class FileDownloadServiceImpl implements FileDownloadService {

	public static FileDownloadServiceImpl instance = null;

	public static FileDownloadService getInstance() {
		if (instance == null) {
			instance = new FileDownloadServiceImpl();
		}
		return instance;
	}

	@Override
	public void download(String url, String target,
			final ProgressListener callback) {
		// target is joined to Constants.downImageDir by plain string concatenation with no
		// separator added, so it is treated as a file name inside that directory.
		XUtilsHolder
				.getHttpUtils()
				.download(url, Constants.downImageDir + target, true, false,
						new DownloadCallback(callback));
	}

}
