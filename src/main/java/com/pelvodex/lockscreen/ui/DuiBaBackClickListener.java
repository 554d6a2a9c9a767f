/*
 * Click listener that forwards the click to DuiBaActivity.onBackClick, which decides what going
 * back does.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

class DuiBaBackClickListener implements View.OnClickListener {

	final DuiBaActivity activity;

	DuiBaBackClickListener(DuiBaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackClick();
	}
}
