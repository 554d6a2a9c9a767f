/*
 * Handles the earnings reply for the main screen. On status "1" it parses the today, total and
 * withdrawable amounts from string fields of the data object and shows them on the three value
 * views. Any other status opens login, toasts the message and closes the main screen.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MainBalanceResponseHandler extends ResponseHandler {

	MainBalanceResponseHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	final MainActivity activity;

	@Override
	public void onSuccess(Object response) {
		try {
			LogUtils.i("服务器返回的数据:" + response.toString());
			JSONObject jsonObject = new JSONObject(response.toString());
			String status = jsonObject.getString("status");
			if ("1".equals(status)) {
				JSONObject data = jsonObject.getJSONObject("data");
				// Amounts arrive as strings, so a non-numeric value throws NumberFormatException,
				// which is caught with the JSON errors; views set before the failing field keep
				// their new values.
				double amount = Double.parseDouble(data
						.getString("todrmb"));
				activity.todayMoneyText.setValue(amount);
				amount = Double.parseDouble(data.getString("sumrmb"));
				activity.totalMoneyText.setValue(amount);
				amount = Double.parseDouble(data.getString("surrmb"));
				activity.withdrawableText.setValue(amount);
			} else {
				LogUtils.i("就是不跳转！！！！不跳啊！！！！:" + response.toString());
				activity.startActivity(new Intent(activity,
						LoginActivity.class));
				ToastUtil.showShort(activity, jsonObject
						.getString("message"));
				activity.finish();
			}

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
