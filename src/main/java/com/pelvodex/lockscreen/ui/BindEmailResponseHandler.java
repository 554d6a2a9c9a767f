package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindEmailResponseHandler extends ResponseHandler{

	BindEmailResponseHandler(BindEmailActivity bindEmailActivity) {
		activity = bindEmailActivity;
	}

	final BindEmailActivity activity;

	@Override
	public void onSuccess(Object response) {	
		LogUtils.i("服务器返回：" + response);
		 try {
			 JSONObject jsonObject = new JSONObject(response.toString());
			 String status = jsonObject.getString("status");
			 // On success the email is set to the "verifying" label and the screen closes. The
			 // message is toasted for any status.
			 if ("1".equals(status)) {
				 Constants.email = "验证中";
			 activity.finish();
			 }
			 ToastUtil.showShort(activity, jsonObject
			 .getString("message"));
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
	}
}
