/*
 * Parses the JSON reply to the left-slide ad reward request: status "1" broadcasts
 * UPDATE_MAIN_DATA, and the server's message is toasted whatever the status.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LeftRewardCallback extends ResponseHandler {
	final LockSlideActionListener parent;

	LeftRewardCallback(LockSlideActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject object = new JSONObject(response.toString());
			if ("1".equals(object.getString("status"))) {
				Intent intent = new Intent(
						"com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA");
				parent.activity.sendBroadcast(intent);
			}
			ToastUtil.showShort(parent.activity, object.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
