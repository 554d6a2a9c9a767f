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
	private Intent lastIntent;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Positions 0 to 5 must match the order of the menu items, and any other position does
		// nothing.
		switch (arg2) {
		case 0:
			// lastIntent is written only for positions 0 and 2, while the other cases build local
			// intents.
			lastIntent = new Intent(activity, WebActivity.class);
			lastIntent
					.putExtra("URL",
							"http://lockscreen.example/v1/common/eggapp_controller.php?");
			lastIntent.putExtra("TITLE", "开始赚钱");
			lastIntent.putExtra("ISMAIN", true);
			activity.startActivity(lastIntent);
			break;
		case 1:
			Intent intent2 = new Intent();
			// Positions 1 and 3 open the same activity with identical colours and differ only in
			// the URL.
			intent2.setClass(activity, DuiBaActivity.class);
			intent2.putExtra("navColor", "#3A3949");
			intent2.putExtra("titleColor", "#ffffff");
			intent2.putExtra("url",
					"http://lockscreen.example/v1/duiba/duiba_entry.php?");
			activity.startActivity(intent2);
			break;
		case 2:
			lastIntent = new Intent(activity, RewardDetailActivity.class);
			activity.startActivity(lastIntent);
			break;
		case 3:
			Intent intent9 = new Intent();
			intent9.setClass(activity, DuiBaActivity.class);
			intent9.putExtra("navColor", "#3A3949");
			intent9.putExtra("titleColor", "#ffffff");
			intent9.putExtra("url",
					"http://lockscreen.example/v1/duiba/duiba_change_list.php?");
			activity.startActivity(intent9);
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
