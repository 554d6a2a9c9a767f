/*
 * Handles the server reply after RewardTask reports a normal (non-sign-in) task as finished. When
 * status is "1", it removes the task from Constants.downloadingAds and broadcasts the reward
 * message; otherwise it shows the server's message as a toast.
 */
package com.pelvodex.lockscreen.util;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通获得的积分
 */
class NormalRewardCallback extends ResponseHandler {
	
	final RewardTask owner;

	NormalRewardCallback(RewardTask runnable) {
		owner = runnable;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject json = new JSONObject(response.toString());
			if ("1".equals(json.getString("status"))) {
				Constants.downloadingAds.remove(owner.task.getPackagename());
				// 显示获取收益
				Intent intentDialog = new Intent("com.pelvodex.lockscreen.ui.WebActivity.DIALOG");
				intentDialog.putExtra("message", "成功获取 " + json.getString("egg") + " 收益!");
				owner.context.sendBroadcast(intentDialog);
				// 收益后发送广播给coin栏信息
				intentDialog.setAction("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA");
				owner.context.sendBroadcast(intentDialog);
			} else {
				ToastUtil.showLong(owner.context, json.getString("message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
