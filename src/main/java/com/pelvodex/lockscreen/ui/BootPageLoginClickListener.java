/*
 * Click handler on a boot page that opens LoginActivity and finishes the boot pager activity, so
 * back does not return to the guide pages.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;
import android.view.View;

class BootPageLoginClickListener implements View.OnClickListener {

	final BootPagerActivity.PageAdapter adapter;

	BootPageLoginClickListener(BootPagerActivity.PageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.startActivity(new Intent(adapter.activity,
				LoginActivity.class));
		adapter.activity.finish();
	}
}
