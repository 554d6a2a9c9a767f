/*
 * On a successful first phone-change step, opens the second step screen and closes the first; the
 * message argument is not used.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.pelvodex.lockscreen.callback.JsonResponseHandler;

class UpdatePhone1SuccessHandler extends JsonResponseHandler {

    UpdatePhone1SuccessHandler(UpdatePhone1Activity updatePhone1Activity) {
        activity = updatePhone1Activity;
    }

    final UpdatePhone1Activity activity;

    @Override
    public void onSuccess(String message) {
        activity.startActivity(new Intent(activity,
                UpdatePhone2Activity.class));
        activity.finish();
    }

}
