/*
 * Contract for the app's HTTP calls, each reporting its outcome asynchronously through a
 * ResponseHandler.
 */
package com.pelvodex.lockscreen.api;

import com.pelvodex.lockscreen.callback.ResponseHandler;

public interface HttpApi {

    void fetchToken(ResponseHandler callback);

    void uploadFile(String url, String filePath, ResponseHandler callback);

    void get(String url, String[] keys, String[] values, ResponseHandler callback);

    /**
     * Argument order is URL, file paths, values, then keys; post instead takes keys first and the
     * URL last.
     */
    void postWithFiles(String url, String[] filePaths, String[] values, String[] keys, ResponseHandler callback);

    void post(String[] keys, String[] values, String url, ResponseHandler callback);

}
