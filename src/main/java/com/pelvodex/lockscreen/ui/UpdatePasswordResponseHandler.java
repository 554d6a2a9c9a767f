/*
 * Handles the password-change reply: on status "1" it opens the login screen and closes this one,
 * and the server message is toasted for any status that parses.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePasswordResponseHandler extends ResponseHandler {

	UpdatePasswordResponseHandler(UpdatePasswordActivity updatePasswordActivity) {
		activity = updatePasswordActivity;
	}

	final UpdatePasswordActivity activity;

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			String status = jsonObject.getString("status");
			if ("1".equals(status)) {
				activity.startActivity(new Intent(activity,
						LoginActivity.class));
				activity.finish();
			}
			// A JSON error skips this toast, so nothing is shown.
			ToastUtil.showShort(activity, jsonObject
					.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
