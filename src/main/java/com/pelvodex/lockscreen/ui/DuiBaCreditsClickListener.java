/*
 * On click, passes the web view and the activity's share URL, thumbnail, title and subtitle to the
 * static creditsListener. If that listener is null, the click throws NullPointerException.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

class DuiBaCreditsClickListener implements View.OnClickListener {

	final DuiBaActivity activity;

	DuiBaCreditsClickListener(DuiBaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DuiBaActivity.creditsListener.onShareClick(activity.webView, activity.shareUrl, activity.shareThumbnail,
				activity.shareTitle, activity.shareSubtitle);
	}
}
