/*
 * Handles the server reply to an avatar change for UserCenterActivity. It parses the reply as JSON
 * and, on status "1", clears the returned avatar URL from the bitmap caches and shows it again in
 * the activity's user icon. The server message is then toasted.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.util.XUtilsHolder;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarRefreshCallback extends ResponseHandler {

	final UserCenterActivity activity;

	AvatarRefreshCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		try {

			LogUtils.i("服务器返回：" + response);
			JSONObject jsonObject = new JSONObject(response.toString());
			if ("1".equals(jsonObject.getString("status"))) {
				// Evicting this URL from every cache before display makes the image load again
				// even when the URL has not changed.
				XUtilsHolder.getBitmapUtils(activity).clearCache(
						jsonObject.getString("avatar"));
				XUtilsHolder.getBitmapUtils(activity).clearDiskCache(
						jsonObject.getString("avatar"));
				XUtilsHolder.getBitmapUtils(activity).clearMemoryCache(jsonObject.getString("avatar"));
				XUtilsHolder.getBitmapUtils(activity).display(activity.userIcon, jsonObject.getString("avatar"));

			}
			// The message is toasted for any status. A reply that is not JSON, or lacks status or
			// message, only prints the stack trace.
			ToastUtil.showShort(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
