// Stand-in for xUtils 2's HttpUtils: HTTP requests and file downloads on a shared worker pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "HttpUtils");
					t.setDaemon(true);
					return t;
				}
			});

	static {
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/** Sets how many requests run at once (the pool is shared by every HttpUtils). */
	public HttpUtils configRequestThreadPoolSize(int size) {
		if (size > EXECUTOR.getMaximumPoolSize()) {
			EXECUTOR.setMaximumPoolSize(size);
			EXECUTOR.setCorePoolSize(size);
		} else {
			EXECUTOR.setCorePoolSize(size);
			EXECUTOR.setMaximumPoolSize(size);
		}
		return this;
	}

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callback) {
		return send(method, url, null, callback);
	}

	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callback) {
		return start(new HttpHandler<String>(method.name(), url, params, null, false, callback));
	}

	/** autoRename is not supported: the file is always written to target. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(new HttpHandler<File>("GET", url, null, new File(target), autoResume, callback));
	}

	private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
		EXECUTOR.execute(handler);
		return handler;
	}
}
