/*
 * Singleton facade over HttpService. getInstance creates the shared instance and resolves the
 * service through HttpServiceLocator. Every method then forwards its arguments unchanged and in
 * the same order. Callers must obtain it through getInstance, since the methods read the static
 * service field set there.
 */
package com.pelvodex.lockscreen.api.impl;

import com.pelvodex.lockscreen.api.HttpApi;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.service.HttpService;
import com.pelvodex.lockscreen.service.locator.HttpServiceLocator;

public class HttpApiImpl implements HttpApi {

	private static HttpApiImpl instance = null;

	private static HttpService api = null;

	public static HttpApiImpl getInstance() {
		if (instance == null) {
			instance = new HttpApiImpl();
		}
		if (api == null) {
			api = HttpServiceLocator.getHttpService();
		}
		return instance;
	}

	@Override
	public void fetchToken(ResponseHandler callback) {
		api.fetchToken(callback);
	}

	@Override
	public void uploadFile(String url, String filePath, ResponseHandler callback) {
		api.uploadFile(url, filePath, callback);
	}

	@Override
	public void get(String url, String[] keys, String[] params,
			ResponseHandler callback) {
		api.get(url, keys, params, callback);
	}

	@Override
	public void postWithFiles(String url, String[] filePath, String[] params,
			String[] keys, ResponseHandler callback) {
		// File paths, values and keys reach the service in exactly this order; swapping params and
		// keys here would send field names as values.
		api.postWithFiles(url, filePath, params, keys, callback);
	}

	@Override
	public void post(String[] keys, String[] params, String url,
			ResponseHandler callback) {
		api.post(keys, params, url, callback);
	}

}
