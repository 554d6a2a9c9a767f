/*
 * Parses the JSON reply to the right-slide reward claim. Only status "1" toasts the server message
 * and broadcasts UPDATE_MAIN_DATA; any other status stays silent, unlike the left-slide callback.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RightRewardCallback extends ResponseHandler {

	final LockSlideActionListener parent;

	RightRewardCallback(LockSlideActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject object = new JSONObject(response.toString());
			if ("1".equals(object.getString("status"))) {
				ToastUtil.showShort(parent.activity, object.getString("message"));

				Intent intent = new Intent(
						"com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA");
				parent.activity.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
