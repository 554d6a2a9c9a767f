/*
 * Parses each server reply as JSON with status and message fields: status "1" sends the message to
 * onSuccess(String), any other status sends it to onFail, whose inherited version shows a fixed
 * toast.
 */
package com.pelvodex.lockscreen.callback;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler extends ResponseHandler {

	public abstract void onSuccess(String responseText);

	@Override
	public void onFail(Object obj) {
		super.onFail(obj);
	}

	@Override
	public void onSuccess(Object result) {
		try {
			LogUtils.i("服务器返回数据:" + result.toString());
			JSONObject jsonObject = new JSONObject(result.toString());
			if ("1".equals(jsonObject.getString("status"))) {
				onSuccess(jsonObject.getString("message"));
			} else {
				onFail(jsonObject.getString("message"));
			}
		} catch (JSONException e) {
			// Unparseable text or a missing status or message field ends here and is reported as a
			// network failure.
			e.printStackTrace();
			onFail("网络连接失败，请检查网络后重试！");
		}
	}
}
