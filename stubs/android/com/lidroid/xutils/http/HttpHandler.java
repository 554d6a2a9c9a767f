// Stand-in for xUtils 2's HttpHandler: one HttpUtils request, run on a worker thread, cancellable.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Runs the request through HttpURLConnection and posts every callback to the main thread. With a
 * target file the body is written there (resumed with a Range request when asked) and the result
 * is the File; otherwise the result is the body as a String. Once cancelled, only onCancelled is
 * delivered.
 */
public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String method;
	private final String url;
	private final RequestParams params;
	private final File target;
	private final boolean autoResume;
	private final RequestCallBack<T> callback;
	private State state = State.WAITING;
	private volatile HttpURLConnection connection;

	public HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
			RequestCallBack<T> callback) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.callback = callback;
	}

	public synchronized State getState() {
		return state;
	}

	public synchronized boolean isCancelled() {
		return state == State.CANCELLED;
	}

	/** Stops the transfer and delivers onCancelled; does nothing once the request has finished. */
	public void cancel() {
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) return;
			state = State.CANCELLED;
		}
		HttpURLConnection conn = connection;
		if (conn != null) conn.disconnect();
		mainHandler.post(new Runnable() {
			public void run() {
				callback.onCancelled();
			}
		});
	}

	// False once cancelled, so the worker stops.
	private synchronized boolean moveTo(State next) {
		if (state == State.CANCELLED) return false;
		state = next;
		return true;
	}

	private void post(final Runnable r) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!isCancelled()) r.run();
			}
		});
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED)) return;
		post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setRequestMethod(method);
			long done = target != null && autoResume ? target.length() : 0;
			if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", params.getContentType());
				try (OutputStream out = conn.getOutputStream()) {
					params.writeTo(out);
				}
			}
			int code = conn.getResponseCode();
			Object result;
			if (code == 416 && done > 0) {
				result = target; // the file is already whole
			} else if (code / 100 != 2) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage(), null);
			} else if (target != null) {
				if (code != 206) done = 0;
				result = download(conn, done);
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				try (InputStream in = conn.getInputStream()) {
					copy(in, body, -1, 0);
				}
				result = new String(body.toByteArray(), StandardCharsets.UTF_8);
			}
			if (result == null || !moveTo(State.SUCCESS)) return;
			@SuppressWarnings("unchecked")
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			post(new Runnable() {
				public void run() {
					callback.onSuccess(info);
				}
			});
		} catch (Exception e) {
			if (!moveTo(State.FAILURE)) return;
			final HttpException error = e instanceof HttpException ? (HttpException) e
					: new HttpException(e.toString(), e);
			post(new Runnable() {
				public void run() {
					callback.onFailure(error, error.getMessage());
				}
			});
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	// Returns null when cancelled during the transfer.
	private File download(HttpURLConnection conn, long done) throws Exception {
		File parent = target.getParentFile();
		if (parent != null) parent.mkdirs();
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : done + length;
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, done > 0)) {
			return copy(in, out, total, done) ? target : null;
		}
	}

	// Copies until the end or a cancel; reports progress when total is not negative.
	private boolean copy(InputStream in, OutputStream out, final long total, long current) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
			current += n;
			if (!moveTo(State.LOADING)) return false;
			if (total >= 0) {
				final long now = current;
				post(new Runnable() {
					public void run() {
						callback.onLoading(total, now, false);
					}
				});
			}
		}
		return !isCancelled();
	}
}
