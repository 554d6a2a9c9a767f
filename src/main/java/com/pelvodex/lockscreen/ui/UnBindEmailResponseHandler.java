/*
 * Handles the unbind-email reply: status "1" closes the screen, and the server message is toasted
 * for any status that parses.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UnBindEmailResponseHandler extends ResponseHandler {

	UnBindEmailResponseHandler(UnBindEmailActivity unBindEmailActivity) {
		activity = unBindEmailActivity;
	}

	final UnBindEmailActivity activity;

	@Override
	public void onSuccess(Object response) {
		 try {
		 LogUtils.i("服务器返回数据:" + response);
		 JSONObject jsonObject = new JSONObject(response.toString());
		 String status = jsonObject.getString("status");
		 if ("1".equals(status)) {
		 activity.finish();
		 }
		 // The toast still uses the activity as context after finish, since finish only schedules
		 // the close.
		 ToastUtil.showShort(activity, jsonObject
		 .getString("message"));
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
	}
}
