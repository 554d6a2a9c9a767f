package com.pelvodex.lockscreen.ui;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.util.XUtilsHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息回调
 */
class UserInfoCallback extends ResponseHandler {

	final UserCenterActivity activity;

	UserInfoCallback(UserCenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only status "1" updates the screen and the shared fields; any other status shows the server
	 * message. A missing key throws JSONException, which is only printed, so updates made before
	 * it stay in place.
	 */
	@Override
	public void onSuccess(Object response) {
		LogUtils.i("服务返回的是：" + String.valueOf(response));
		try {
			JSONObject jsonObject = new JSONObject(response.toString());

			if ("1".equals(jsonObject.getString("status"))) {
				JSONObject dataObject = jsonObject.getJSONObject("data");

				String phone = dataObject.getString("phone");
				String email = dataObject.getString("email");
				String email_status = dataObject.getString("email_status");
				String avatar = dataObject.getString("avatar");

				activity.phoneItem.setRightText(phone);
				// Constants.email is overwritten below for any email_status other than "1".
				Constants.phone = phone;
				Constants.email = email;

				// An email_status of "1" shows the email, but only if it is non-empty. "-1" shows
				// a pending label, and anything else shows an unbound label.
				if ("1".equals(email_status)) {
					if (email != null && !"".equals(email)) {
						activity.emailItem.setRightText(email);
					}
				} else if ("-1".equals(email_status)) {
					activity.emailItem.setRightText("验证中");
					Constants.email = "验证中";
				} else {
					activity.emailItem.setRightText("未绑定");
					Constants.email = "未绑定";
				}
				if (avatar == null || "".equals(avatar)) {
					activity.userIcon.setImageResource(R.drawable.avatar);
					// The caches are cleared using the previously stored avatar URL, so
					// Constants.avatar must be nulled only after these three calls.
					XUtilsHolder.getBitmapUtils(activity)
							.clearCache(Constants.avatar);
					XUtilsHolder.getBitmapUtils(activity)
							.clearDiskCache(Constants.avatar);
					XUtilsHolder.getBitmapUtils(activity)
							.clearMemoryCache(Constants.avatar);
					Constants.avatar = null;
				} else {
					// The URL is kept in Constants.avatar so that a later reply with an empty
					// avatar can evict it from the caches.
					Constants.avatar = avatar;
					PreferenceHelper
							.getInstance(activity)
							.putString("avatar",
									Constants.avatar);
					XUtilsHolder.getBitmapUtils(activity).display(
							activity.userIcon, Constants.avatar);
				}
			} else {
				ToastUtil.showShort(activity, jsonObject.getString("message"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	

}
