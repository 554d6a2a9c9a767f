/*
 * Handles the send-code reply for FindPwd1Activity by toasting the server message whatever the
 * status. A reply that is not JSON or has no message only prints the stack trace.
 */
package com.pelvodex.lockscreen.ui;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseHandler extends ResponseHandler {
	
	final FindPwd1Activity activity;
	
	SendCodeResponseHandler(FindPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			ToastUtil.showLong(activity, jsonObject.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
