/*
 * Shows the message from the success callback as a short toast on the second phone-change screen,
 * with no navigation.
 */
package com.pelvodex.lockscreen.ui;

import com.pelvodex.lockscreen.callback.JsonResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

class UpdatePhone2MessageHandler extends JsonResponseHandler {

    UpdatePhone2MessageHandler(UpdatePhone2Activity updatePhone2Activity) {
        activity = updatePhone2Activity;
    }

    final UpdatePhone2Activity activity;

    @Override
    public void onSuccess(String message) {
        ToastUtil.showShort(activity, message);
    }
}
