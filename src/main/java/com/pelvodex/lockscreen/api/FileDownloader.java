/*
 * Contract for downloading a URL into a named file with progress callbacks.
 */
package com.pelvodex.lockscreen.api;

import com.pelvodex.lockscreen.callback.ProgressListener;

public interface FileDownloader {

    void download(String url, String fileName, ProgressListener callback);

}
