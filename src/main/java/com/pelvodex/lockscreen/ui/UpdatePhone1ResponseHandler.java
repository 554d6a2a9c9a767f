/*
 * Toasts the server message from the first phone-change step, whatever the status, without
 * changing screens.
 */
package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePhone1ResponseHandler extends ResponseHandler {

    UpdatePhone1ResponseHandler(UpdatePhone1Activity updatePhone1Activity) {
        activity = updatePhone1Activity;
    }

    final UpdatePhone1Activity activity;

    @Override
    public void onSuccess(Object response) {
        try {
            LogUtils.i("服务器返回的数据：" + response.toString());
            JSONObject jsonObject = new JSONObject(response.toString());
            // A reply without a message key throws JSONException, so nothing is shown.
            ToastUtil.showShort(activity,
                    jsonObject.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
