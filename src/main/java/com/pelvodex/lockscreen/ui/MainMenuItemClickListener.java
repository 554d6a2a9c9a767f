/*
 * Maps menu positions 0 to 5 to screens started from MainActivity: an earning web page, two
 * DuiBaActivity pages for exchange and exchange records, reward details, the user center and the
 * share screen. Other positions do nothing.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

	MainMenuItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
		lastIntent = null;
	}

	final MainActivity activity;
	/**
	 * Assigned only for positions 0 and 2; the other cases build local intents and leave it
	 * unchanged.
	 */
	private Intent lastIntent;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			lastIntent = new Intent(activity, WebActivity.class);
			lastIntent
					.putExtra("URL",
							"http://lockscreen.example/v1/common/eggapp_controller.php?");
			lastIntent.putExtra("TITLE", "开始赚钱");
			lastIntent.putExtra("ISMAIN", true);
			activity.startActivity(lastIntent);
			break;
		case 1:
			// Positions 1 and 3 differ only in the url extra; both pass the same navigation and
			// title colors.
			Intent exchangeIntent = new Intent();
			exchangeIntent.setClass(activity, DuiBaActivity.class);
			exchangeIntent.putExtra("navColor", "#3A3949");
			exchangeIntent.putExtra("titleColor", "#ffffff");
			exchangeIntent.putExtra("url",
					"http://lockscreen.example/v1/duiba/duiba_entry.php?");
			activity.startActivity(exchangeIntent);
			break;
		case 2:
			lastIntent = new Intent(activity, RewardDetailActivity.class);
			activity.startActivity(lastIntent);
			break;
		case 3:
			Intent recordIntent = new Intent();
			recordIntent.setClass(activity, DuiBaActivity.class);
			recordIntent.putExtra("navColor", "#3A3949");
			recordIntent.putExtra("titleColor", "#ffffff");
			recordIntent.putExtra("url",
					"http://lockscreen.example/v1/duiba/duiba_change_list.php?");
			activity.startActivity(recordIntent);
			break;
		case 4:
			Intent personalCenterIntent = new Intent(activity,
					UserCenterActivity.class);
			activity.startActivity(personalCenterIntent);
			break;
		case 5:
			Intent intent = new Intent(activity, ShareFriendActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}

	}
}
