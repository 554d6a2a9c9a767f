/*
 * Service-level HTTP contract that HttpApiImpl mirrors method for method; results arrive
 * asynchronously through ResponseHandler.
 */
package com.pelvodex.lockscreen.service;

import com.pelvodex.lockscreen.callback.ResponseHandler;

public interface HttpService {

    void fetchToken(ResponseHandler callback);

    void uploadFile(String url, String filePath, ResponseHandler callback);

    void get(String url, String[] keys, String[] params, ResponseHandler callback);

    /**
     * Arguments run URL, file paths, values, then keys.
     */
    void postWithFiles(String url, String[] filePath, String[] params, String[] keys, ResponseHandler callback);

    void post(String[] keys, String[] params, String url, ResponseHandler callback);

}
