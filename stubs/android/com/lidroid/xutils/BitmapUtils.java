// Stand-in for xUtils 2's BitmapUtils: shows a picture from a file path or an http(s) URL in an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.util.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Files are decoded at once, URLs on a worker thread and set on the main thread, where display is
 * called. Decoded pictures are kept in a small memory cache keyed by uri; there is no disk cache.
 * A view shows only the last uri asked for it; a picture that cannot be loaded leaves it as it is.
 */
public class BitmapUtils {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(20);
	private final Map<ImageView, String> lastUri = new WeakHashMap<ImageView, String>();
	private boolean memoryCacheEnabled = true;
	private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this; // no disk cache
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
		defaultConfig = config;
		return this;
	}

	public void clearCache(String uri) {
		clearMemoryCache(uri);
		clearDiskCache(uri);
	}

	public void clearDiskCache(String uri) {
		// no disk cache
	}

	/** A null uri (nothing cached under it) does nothing. */
	public void clearMemoryCache(String uri) {
		if (uri != null) memoryCache.remove(uri);
	}

	public void display(ImageView view, String uri) {
		display(view, uri, defaultConfig);
	}

	/** A null uri does nothing. */
	public void display(final ImageView view, final String uri, BitmapDisplayConfig config) {
		if (uri == null) return;
		lastUri.put(view, uri);
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config.getBitmapConfig() != null ? config.getBitmapConfig() : Bitmap.Config.ARGB_8888;
		if (cached != null) {
			view.setImageBitmap(cached);
		} else if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			show(view, uri, BitmapFactory.decodeFile(uri, options));
		} else {
			EXECUTOR.execute(new Runnable() {
				public void run() {
					final Bitmap bitmap = fetch(uri, options);
					mainHandler.post(new Runnable() {
						public void run() {
							show(view, uri, bitmap);
						}
					});
				}
			});
		}
	}

	private void show(ImageView view, String uri, Bitmap bitmap) {
		if (bitmap == null) return;
		if (memoryCacheEnabled) memoryCache.put(uri, bitmap);
		if (uri.equals(lastUri.get(view))) view.setImageBitmap(bitmap);
	}

	private static Bitmap fetch(String uri, BitmapFactory.Options options) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			try (InputStream in = conn.getInputStream()) {
				return BitmapFactory.decodeStream(in, null, options);
			}
		} catch (Exception e) {
			LogUtils.e("BitmapUtils: " + uri, e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
