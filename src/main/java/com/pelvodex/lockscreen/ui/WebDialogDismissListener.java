/*
 * Click listener that dismisses the dialog it was created with; the WebActivity reference is only
 * stored.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.view.View;

class WebDialogDismissListener implements View.OnClickListener {

	final WebActivity activity;

	private final Dialog dialog;

	WebDialogDismissListener(WebActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
