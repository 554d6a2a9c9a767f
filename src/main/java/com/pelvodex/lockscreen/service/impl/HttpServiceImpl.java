/*
 * Performs the app's HTTP calls through the shared xUtils HttpUtils, attaching common device
 * parameters to each request. DeviceInfo is read once in getInstance, after
 * LockApplication.appContext is set, and every request builder depends on it. GET requests carry
 * the parameters in a URL-encoded query string built by buildUrl. POST requests carry them as body
 * fields from buildParams, and uploads add file parts. Each call returns at once and reports
 * through a callback class that forwards the result string or failure message.
 */
package com.pelvodex.lockscreen.service.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.service.HttpService;
import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.util.BitmapUtil;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DeviceInfo;
import com.pelvodex.lockscreen.util.FileManager;
import com.pelvodex.lockscreen.util.XUtilsHolder;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

public class HttpServiceImpl implements HttpService {

	private static HttpServiceImpl instance = null;

	/**
	 * Filled on the first getInstance call; buildParams, buildUrl and buildTokenParams dereference
	 * it, so it must be set before any request is built.
	 */
	private static DeviceInfo deviceInfo;

	private HttpServiceImpl() {

	}

	public static HttpService getInstance() {
		if (instance == null) {
			instance = new HttpServiceImpl();
		}
		if (deviceInfo == null) {
			deviceInfo = DeviceInfo.getInstance(LockApplication.appContext);
		}
		return instance;
	}

	/**
	 * Returns a new array holding keys1 then keys2, for example {"a"} and {"b","c"} give
	 * {"a","b","c"}; both arguments must be non-null.
	 */
	private String[] mergeArrays(String[] keys1, String[] keys2) {
		String[] merged = new String[keys1.length + keys2.length];
		System.arraycopy(keys1, 0, merged, 0, keys1.length);
		System.arraycopy(keys2, 0, merged, keys1.length, keys2.length);
		return merged;
	}

	// Body parameters: the given pairs followed by the common device parameters.
	public RequestParams buildParams(String[] keys, String[] values) {
		RequestParams params = new RequestParams();
		// Caller pairs are matched by index, so values needs at least as many entries as keys; if
		// either array is null, only the common fields are sent.
		if (keys != null && values != null) {
			for (int i = 0; i < keys.length; i++) {
				params.addBodyParameter(keys[i], values[i]);
			}
		}
		params.addBodyParameter("uid", Constants.uid);
		params.addBodyParameter("token", deviceInfo.getToken());
		params.addBodyParameter("ximei", deviceInfo.getImei());
		params.addBodyParameter("xwifimac", deviceInfo.getWifiMac());
		params.addBodyParameter("xnettype", deviceInfo.getNetworkTypeName());
		params.addBodyParameter("xphonemodel", deviceInfo.getDeviceModel());
		params.addBodyParameter("xchannel", deviceInfo.getChannel());
		params.addBodyParameter("xversioncode", deviceInfo.getVersionCode());
		params.addBodyParameter("xversionname", deviceInfo.getVersionName());
		LogUtils.i("requst key:"+Arrays.toString(keys));
		LogUtils.i("requst value:"+Arrays.toString(values));
		LogUtils.i("设备参数:uid："+Constants.uid);
		LogUtils.i("设备参数:ximei："+deviceInfo.getImei());
		LogUtils.i("设备参数:xwifimac："+deviceInfo.getWifiMac());
		LogUtils.i("设备参数:xnettype："+deviceInfo.getNetworkTypeName());
		LogUtils.i("设备参数:xphonemodel："+deviceInfo.getDeviceModel());
		return params;
	}

	// Appends the given pairs and the common device parameters as a URL-encoded query string.
	public String buildUrl(String baseUrl, String[] keys, String[] values) {
		// The same nine common fields as buildParams, with par holding the names and parV the
		// values at matching positions.
		String[] par = new String[] { "uid", "token", "ximei", "xwifimac",
				"xnettype", "xphonemodel", "xchannel", "xversioncode",
				"xversionname" };
		String[] parV = new String[] { Constants.uid,
				deviceInfo.getToken(), deviceInfo.getImei(),
				deviceInfo.getWifiMac(), deviceInfo.getNetworkTypeName(),
				deviceInfo.getDeviceModel(), deviceInfo.getChannel(),
				deviceInfo.getVersionCode(), deviceInfo.getVersionName() };
		// Caller pairs go in front of the common fields. values must then be given with the same
		// length as keys, because par and parV are read with one index.
		if (keys != null) {
			par = mergeArrays(keys, par);
			parV = mergeArrays(values, parV);
		}

		StringBuffer params = new StringBuffer();
		// Keeps an existing query intact: base?x=1 with page=2 becomes base?x=1&page=2&uid=...,
		// while plain base becomes base?page=2&uid=....
		if (baseUrl.contains("?")) {
			params.append("&");
		} else {
			params.append("?");
		}
		try {
			for (int i = 0; i < par.length; i++) {
				if (i == 0) {
					// Values are form-encoded as UTF-8, so a space becomes + and & becomes %26;
					// names are appended as given.
					params.append(par[i] + "=" + URLEncoder.encode(parV[i], "UTF-8"));
				} else {
					params.append("&" + par[i] + "=" + URLEncoder.encode(parV[i], "UTF-8"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.i("请求数据："+baseUrl);
		return baseUrl + params.toString();
	}

	@Override
	public void fetchToken(final ResponseHandler callback) {
		// Uses buildTokenParams rather than buildParams, so this request carries no uid, channel
		// or version fields.
		XUtilsHolder
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST, "http://api.example/v1/token.php", buildTokenParams(),
						new TokenCallback(callback));

	}

	@Override
    @SuppressLint("NewApi")
	public void uploadFile(String url, String filePath, final ResponseHandler callback) {
		// Passing nulls yields only the common device fields; the image part is added below.
		RequestParams params = buildParams(null, null);

		// Upload a downscaled copy when it can be cached, otherwise the original file.
		try {
			Bitmap bmp = BitmapUtil.decodeSampledBitmap(new File(filePath),
					300, 250);
			byte[] b = BitmapUtil.bitmapToPngBytes(bmp);
			// The cache file name is fixed, so every upload writes to and sends the same path.
			if (FileManager.getInstance().saveCache(Constants.cacheImageDir,
					"temp.jpg", b)) {
				params.addBodyParameter("upfile", new File(Constants.cacheImageDir + "temp.jpg"), "image/pjpeg");
			} else {
				params.addBodyParameter("upfile", new File(filePath), "image/pjpeg");
			}
			bmp.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in decoding, encoding or caching falls back to sending the original file
			// unchanged.
			params.addBodyParameter("upfile", new File(filePath), "image/pjpeg");
		}
		
		XUtilsHolder
		.getHttpUtils()
		.send(HttpRequest.HttpMethod.POST, url, params,
				new UploadCallback(callback));		

	}

	@Override
	public void get(String url, String[] keys, String[] params,
			final ResponseHandler callback) {
		XUtilsHolder.getHttpUtils().send(HttpRequest.HttpMethod.GET,
				buildUrl(url, keys, params), new GetCallback(callback));
	}

	@Override
	public void postWithFiles(String url, String[] filePath, String[] params,
			String[] keys, final ResponseHandler callback) {
		LogUtils.i("请求地址："+url);
		RequestParams reqparams = buildParams(keys, params);
		// filePath must be non-null; a null entry is skipped but keeps its index, so {a, null, c}
		// yields parts game_profile_picture0 and game_profile_picture2.
		for (int i = 0; i < filePath.length; i++) {

			if (filePath[i] != null) {
				System.out.println(filePath[i]);
				reqparams.addBodyParameter("game_profile_picture" + i, new File(
						filePath[i]), "image/pjpeg");
			}
		}
		
		XUtilsHolder
		.getHttpUtils()
		.send(HttpRequest.HttpMethod.POST, url, reqparams,
				new MultipartCallback(callback));		
	}

	@Override
	public void post(String[] keys, String[] params, String url,
			final ResponseHandler callback) {
		LogUtils.i("请求地址："+url);
		XUtilsHolder
		.getHttpUtils()
		.send(HttpRequest.HttpMethod.POST, url, buildParams(keys, params),
				new PostCallback(callback));		
	}

	
	/**
	 * Smaller body for the token request: a token field plus four device fields, with no caller
	 * pairs.
	 */
	public RequestParams buildTokenParams() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", "");
		params.addBodyParameter("ximei", deviceInfo.getImei());
		params.addBodyParameter("xwifimac", deviceInfo.getWifiMac());
		params.addBodyParameter("xnettype", deviceInfo.getNetworkTypeName());
		params.addBodyParameter("xphonemodel", deviceInfo.getDeviceModel());
		LogUtils.e("走这个接口咯~");
		return params;
	}

}
