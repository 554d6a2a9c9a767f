/*
 * Click listener that dismisses the dialog it was created with and does nothing else.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.view.View;

class JSinterfaceDismissListener implements View.OnClickListener {

	final JSinterface jsInterface;
	
	private final Dialog dialog;
	
	JSinterfaceDismissListener(JSinterface jsInterface, Dialog dialog) {
		this.jsInterface = jsInterface;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
