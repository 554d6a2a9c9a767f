/*
 * WebChromeClient that hands each page title the WebView reports, along with that WebView, to
 * DuiBaActivity's onReceivedTitle.
 */
package com.pelvodex.lockscreen.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DuiBaChromeClient extends WebChromeClient {

	final DuiBaActivity activity;

	DuiBaChromeClient(DuiBaActivity activity) {
		this.activity = activity;
	}

	 @Override
     public void onReceivedTitle(WebView view, String title) {
		 activity.onReceivedTitle(view, title);
    }
}
