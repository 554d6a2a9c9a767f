/*
 * Shows a web page under a title bar built in code: a back square, a title that fills the
 * remaining width, and a share square that exists only when the static creditsListener was set
 * before onCreate. The page URL is the "url" extra with DeviceInfo's phone parameters appended.
 * Both bar colours come from the "navColor" and "titleColor" extras. The hardware back key leads
 * to onBackClick, which steps back in the page history before closing the screen, and
 * onReceivedTitle copies a page title into the bar.
 */
package com.pelvodex.lockscreen.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.DensityUtil;
import com.pelvodex.lockscreen.util.DeviceInfo;

/**
 * 积分商城页面：标题栏（返回、标题、分享）和网页
 */
public class DuiBaActivity extends BaseActivity {

	/**
	 * 分享按钮的回调
	 */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
				String shareSubtitle);
	}

	// 由提供分享的一方设置；为空时不显示分享按钮
	public static CreditsListener creditsListener;

	WebView webView;
	String shareUrl;
	String shareThumbnail;
	String shareTitle;
	String shareSubtitle;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "url" extra still concatenates, giving a URL that starts with "null".
		String url = getIntent().getStringExtra("url")
				+ DeviceInfo.getInstance(LockApplication.appContext).buildPhoneParams();
		// Color.parseColor throws IllegalArgumentException for a colour string it cannot read, so
		// both extras must hold colours such as "#RRGGBB".
		int navColor = Color.parseColor(getIntent().getStringExtra("navColor"));
		int titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));
		int barHeight = DensityUtil.dip2px(this, 48);

		// 标题栏
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setBackgroundColor(navColor);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);

		ImageView backView = new ImageView(this);
		backView.setImageResource(R.drawable.ic_ab_back);
		backView.setScaleType(ImageView.ScaleType.CENTER);
		backView.setOnClickListener(new DuiBaBackClickListener(this));
		titleBar.addView(backView, new LinearLayout.LayoutParams(barHeight, barHeight));

		titleView = new TextView(this);
		titleView.setTextColor(titleColor);
		titleView.setTextSize(18);
		titleView.setSingleLine(true);
		// Width 0 with weight 1 lets the title take whatever the fixed barHeight squares on either
		// side leave.
		titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		if (creditsListener != null) {
			TextView shareView = new TextView(this);
			shareView.setText("分享");
			shareView.setTextColor(titleColor);
			shareView.setGravity(Gravity.CENTER);
			shareView.setOnClickListener(new DuiBaCreditsClickListener(this));
			titleBar.addView(shareView, new LinearLayout.LayoutParams(barHeight, barHeight));
		}

		// 网页
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new DuiBaChromeClient(this));
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		webView.loadUrl(url);
	}

	/**
	 * 返回：网页能后退则后退，否则关闭页面
	 */
	void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 用网页标题作为页面标题
	 */
	void onReceivedTitle(WebView view, String title) {
		titleView.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key stops Activity's default finish, so onBackClick decides between
		// going back and closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
