/*
 * Adapts xUtils download events for a File result to the app's ProgressListener, with one listener
 * call per event.
 */
package com.pelvodex.lockscreen.service.impl;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvodex.lockscreen.callback.ProgressListener;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    private final ProgressListener callback;

    DownloadCallback(ProgressListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only the message is forwarded; the HttpException itself is dropped.
        callback.onError(msg);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // The arguments are reordered to current-then-total: 512 of 2048 bytes arrives as
        // onProgress(512, 2048, isUploading).
        callback.onProgress(current, total, isUploading);
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        callback.onResult(responseInfo.result);
    }
}
