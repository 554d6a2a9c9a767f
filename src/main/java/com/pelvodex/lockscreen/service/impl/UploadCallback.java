/*
 * Bridges the image upload's string response to a ResponseHandler. Success forwards the response
 * body, failure forwards the error message, and upload progress is not reported.
 */
package com.pelvodex.lockscreen.service.impl;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvodex.lockscreen.callback.ResponseHandler;

class UploadCallback extends RequestCallBack<String> {

    UploadCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    private final ResponseHandler callback;

    @Override
    public void onFailure(HttpException error, String msg) {
        // The HttpException itself is not passed to the handler.
        callback.onFail(msg);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        callback.onSuccess(response.result);
    }

}
