/*
 * Handles the password reset reply for FindPwd2Activity. Status "1" opens LoginActivity and
 * finishes the reset screen. The server message is toasted in every parsed case, and a reply that
 * is not valid JSON only prints the stack trace.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordResponseHandler extends ResponseHandler {
	
	final FindPwd2Activity activity;
	
	ResetPasswordResponseHandler(FindPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			if ("1".equals(jsonObject.getString("status"))) {
				Intent intent = new Intent(activity,
						LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();

			}
			ToastUtil.showShort(activity,
					jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
