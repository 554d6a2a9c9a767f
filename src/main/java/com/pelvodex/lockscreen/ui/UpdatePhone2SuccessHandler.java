/*
 * When the second phone-change step succeeds, toasts the message, opens the login screen and
 * closes this one, so login is the next screen shown.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.JsonResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

class UpdatePhone2SuccessHandler extends JsonResponseHandler {

    UpdatePhone2SuccessHandler(UpdatePhone2Activity updatePhone2Activity) {
        activity = updatePhone2Activity;
    }

    final UpdatePhone2Activity activity;

    @Override
    public void onSuccess(String message) {
        ToastUtil.showShort(activity, message);
        activity.startActivity(new Intent(activity,
                LoginActivity.class));
        activity.finish();
    }
}
