/*
 * On a successful code check, opens FindPwd2Activity with the trimmed phone input as the phone
 * extra and finishes this first step.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.JsonResponseHandler;

class VerifyCodeCallback extends JsonResponseHandler {
	
	final FindPwd1Activity activity;
	
	VerifyCodeCallback(FindPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		Intent intent = new Intent(activity, FindPwd2Activity.class);
		intent.putExtra("phone", activity.phoneInput.getText().toString().trim());
		activity.startActivity(intent);
		activity.finish();
	}
	
}
