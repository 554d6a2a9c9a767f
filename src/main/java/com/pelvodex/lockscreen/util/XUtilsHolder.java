/*
 * Lazily creates a shared xUtils BitmapUtils and HttpUtils, keeps them in static fields and hands
 * the same instances to every caller. The bitmap instance enables disk and memory caching and
 * decodes with RGB_565 by default. Only the context from the first getBitmapUtils call is used.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class XUtilsHolder {

	private static BitmapUtils bitmapUtils;
	private static HttpUtils httpUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDiskCacheEnabled(true);
			bitmapUtils.configMemoryCacheEnabled(true);
			bitmapUtils.configDefaultDisplayConfig(createDisplayConfig(context));
		}
		return bitmapUtils;
	}

	public static HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	public static BitmapDisplayConfig createDisplayConfig(Context context) {
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setBitmapConfig(Bitmap.Config.RGB_565);// 图片降低精度,质量有所下降会提升显示速度
		return config;
	}
}
