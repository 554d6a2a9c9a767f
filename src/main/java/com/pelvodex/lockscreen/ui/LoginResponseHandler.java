/*
 * Handles the login reply. On status "1" it stores the returned uid and the phone input in shared
 * Constants, then saves the account and starts the service through the activity. Next it either
 * opens the main screen or broadcasts a data refresh, and closes the login screen. The server
 * message is toasted for any status; a JSON error only prints a stack trace.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends ResponseHandler {

	LoginResponseHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	final LoginActivity activity;

	@Override
	public void onSuccess(Object response) {
		try {

			JSONObject jsonObject = new JSONObject(response.toString());
			String status = jsonObject.getString("status");
			if ("1".equals(status)) {
				Constants.uid = jsonObject.getString("uid");
				// The phone comes from the trimmed input field, not from the reply.
				Constants.phone = activity.phoneInput.getText().toString()
						.trim();
				// Constants.uid is assigned before this call, which also receives it as its
				// argument.
				activity.saveAccountAndStartService(Constants.uid);
				System.out.println(jsonObject.getString("uid"));
				LogUtils.e("uid:" + Constants.uid);

				// After a sign-out MainActivity is refreshed by broadcast instead of being started
				// again. The flag is cleared so this happens once.
				if (!Constants.loggedOut) {
					Intent intent = new Intent(activity,
							MainActivity.class);
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(
							"com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA");
					activity.sendBroadcast(intent);
					Constants.loggedOut = false;
				}
				activity.finish();
			}

			ToastUtil.showShort(activity, jsonObject
					.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
