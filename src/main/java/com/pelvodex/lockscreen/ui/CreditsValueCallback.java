/*
 * Receives a WebView value for DuiBaActivity, casts it to String and passes it to refreshCredits,
 * which logs a refresh message. A value that is not a String throws ClassCastException at the
 * cast.
 */
package com.pelvodex.lockscreen.ui;

import android.util.Log;
import android.webkit.ValueCallback;

class CreditsValueCallback implements ValueCallback {

	final DuiBaActivity activity;

	CreditsValueCallback(DuiBaActivity activity) {
		this.activity = activity;
	}

	public void refreshCredits(String credits){
		Log.e("credits", "刷新积分");
	}

	@Override
	public void onReceiveValue(Object value) {
		refreshCredits((String) value);
	}

}
