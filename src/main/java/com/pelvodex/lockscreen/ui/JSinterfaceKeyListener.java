package com.pelvodex.lockscreen.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JSinterfaceKeyListener implements DialogInterface.OnKeyListener {

	final JSinterface jsInterface;
	
	JSinterfaceKeyListener(JSinterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	// Swallows the first back key press so the dialog cannot be cancelled
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Repeats of a held back key, and all other keys, return false and get the dialog's
			// default handling.
			if (event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;

	}
}
