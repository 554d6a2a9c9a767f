/*
 * Fills the share screen from the server reply. On status "1" it shows the reward amount, the
 * invite count and the share content. Otherwise it toasts the message.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ShareFriendResponseHandler extends ResponseHandler {

	ShareFriendResponseHandler(ShareFriendActivity shareFriendActivity) {
		activity = shareFriendActivity;
	}

	final ShareFriendActivity activity;

	@Override
	public void onSuccess(Object response) {
		try {
			LogUtils.e("服务器返回的数据：" + response.toString());
			JSONObject jsonObject = new JSONObject(response.toString());
			String status = jsonObject.getString("status");
			if ("1".equals(status)) {
				JSONObject dataObj = jsonObject.getJSONObject("data");
				// replace swaps every "2" in shareText for the money value, so any other 2 in that
				// text changes too; for example, money "5" turns "get 2" into "get 5".
				activity.moneyView.setText(activity.shareText.replace("2",
						dataObj.getString("money")));
				activity.inviteCountView.setText(dataObj.getString("invitesum"));
				activity.contentInput.setText(dataObj.getString("content"));
			} else {
				ToastUtil
						.showShort(activity, jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
