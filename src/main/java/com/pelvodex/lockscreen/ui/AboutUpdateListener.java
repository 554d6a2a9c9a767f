/*
 * Handles the result of a Umeng update check for the about screen: status 1 (no update) toasts
 * that the app is already current.
 */
package com.pelvodex.lockscreen.ui;

import com.pelvodex.lockscreen.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUpdateListener implements UmengUpdateListener {
	final AboutActivity activity;

	AboutUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus,
			UpdateResponse updateResponse) {
		if (updateStatus == 1) { // has no update
			ToastUtil.showShort(activity, "已经是最新版本了");
		}
		// Runs for every status, so Wi-Fi-only updating is restored and this listener detached
		// after one result.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateListener(null);
	}
}
