package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.FileManager;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ImgSubmitResponseHandler extends ResponseHandler {
	
	final ImgSubmitActivity activity;

	ImgSubmitResponseHandler(ImgSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject json = new JSONObject(response.toString());
			LogUtils.i(json.toString());
			// Status "1" broadcasts bbt_id on the SUBSUCC action, toasts the message and clears
			// cached images. The dialog is dismissed and the activity finished for any status; a
			// reply that is not JSON or has no status is taken as a failure.
			if (json.getString("status").equals("1")) {
				activity.progressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("bbt_id", activity.bbtId);
				intent.setAction("com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC");
				activity.sendBroadcast(intent);
				System.out.println("发送广播啦");
				ToastUtil.showLong(activity, json.getString("message"));
				FileManager.getInstance().clearDirectory(Constants.cacheImageDir);
				activity.finish();
			}
			activity.progressDialog.dismiss();
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
			onFail(response);
		}
	}

	@Override
	public void onFail(Object obj) {
		activity.progressDialog.dismiss();
		super.onFail(obj);
	}
}
