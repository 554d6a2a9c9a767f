/*
 * WebViewClient that keeps WebActivity's title, content view and loading indicator in step with
 * page loads. On start it sets the title by whether the URL contains appid and shows the loader
 * for a URL differing from the current one. On finish it stops the refresh spinner and hides the
 * loader. A load error swaps in a bundled asset page.
 */
package com.pelvodex.lockscreen.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.util.LogUtils;

class WebPageClient extends WebViewClient {

	final WebActivity activity;

	WebPageClient(WebActivity webActivity) {
		this.activity = webActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.swipeRefresh.setRefreshing(false);
		activity.loadingView.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		LogUtils.i(url);

		if (url.contains("appid")) {
			activity.titleView.setText("");
			activity.contentView.setVisibility(View.GONE);
		} else {
			activity.titleView.setText(activity.titleText);
			// Pages that are not main leave contentView as it was.
			if (activity.isMain)
				activity.contentView.setVisibility(View.VISIBLE);
		}

		if (!url.equals(activity.webView.getUrl())) {
			activity.loadingView.show();
		}
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		String errorUrl = "file:///android_asset/index.html";
		activity.webView.loadUrl(errorUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.webView.loadUrl(url);
		return super.shouldOverrideUrlLoading(view, url);
	}

}
