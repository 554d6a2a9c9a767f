/*
 * Service contract for downloading a URL into a target file with progress reporting.
 */
package com.pelvodex.lockscreen.service;

import com.pelvodex.lockscreen.callback.ProgressListener;

public interface FileDownloadService {

    void download(String url, String target, ProgressListener callback);

}
