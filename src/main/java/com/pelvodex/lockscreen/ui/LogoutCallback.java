package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends ResponseHandler {
	final UserCenterActivity activity;

	LogoutCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * On status "1" this clears the stored uid, sets loggedOut and opens login. The server message
	 * is toasted in every parsed case, even after finish().
	 */
	@Override
	public void onSuccess(Object response) {
		try {

			LogUtils.i("服务器返回数据:" + response.toString());

			JSONObject jsonObject = new JSONObject(response.toString());

			if ("1".equals(jsonObject.getString("status"))) {
				PreferenceHelper.getInstance(activity).putString(
						Constants.uidKey, "");
				Constants.loggedOut = true;

				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);

				activity.finish();

			}
			ToastUtil.showShort(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
