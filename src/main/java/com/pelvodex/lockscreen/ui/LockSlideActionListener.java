/*
 * Reacts to slides on the lock screen's slider, and both directions finish the lock activity. A
 * right slide first posts a reward claim; a left slide opens the current ad's page, or the share
 * screen when there are no ads. Ad data is read from the activity's adList at currentIndex, and
 * replies go to RightRewardCallback and LeftRewardCallback.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.view.LockSlideView;

class LockSlideActionListener implements LockSlideView.SlideListener {

	final LockActivity activity;

	LockSlideActionListener(LockActivity activity) {
		this.activity = activity;
	}

	/**
	 * 发送广告收益请求
	 */
	private void sendAdRewardRequest() {
		LogUtils.i("获取左滑网页广告收益");
		String[] params = {"money", "appid"};
		// The claimed amount is the current ad's left text, sent with the ad's id; both are
		// trimmed.
		String[] values = {activity.adList.get(activity.currentIndex).getLeftText().trim(), activity.adList.get(activity.currentIndex).getId().trim()};
		HttpApiLocator.getHttpApi().post(params, values, "http://api.example/v1//home/subadvertreward.php",
				new LeftRewardCallback(this));
	}

	@Override
	public void onSlideRight() {
		if (activity.adCount > 0) {
			String[] params = { "money" };
			String[] values = { activity.rewardText };
			// Skips the request only when the reward text is exactly "0.0"; other spellings of
			// zero, such as "0", are still posted.
			if (!"0.0".equals(activity.rewardText)) {
				HttpApiLocator.getHttpApi().post(params, values,
						"http://api.example/v1//home/subrightreward.php", new RightRewardCallback(this));
			}
		}
		activity.finish();
	}

	@Override
	public void onSlideLeft() {
		Intent intent;
		if (activity.adCount > 0) {
			// Only type "1" ads earn a left-slide reward; ads of other types just open their page.
			if ("1".equals(activity.adList.get(activity.currentIndex).getType())) {
				sendAdRewardRequest();
			}

			intent = new Intent(activity, WebActivity.class);
			intent.putExtra("URL", activity.adList.get(activity.currentIndex)
					.getURL());
			// This "1" becomes WebActivity's leftFlag, which OrderCheckClickListener sends as
			// xisleft.
			intent.putExtra("isLeft", "1");
			activity.startActivity(intent);

		} else {
			intent = new Intent(activity, ShareFriendActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}
}
