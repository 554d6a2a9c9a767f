/*
 * Web screen opened with a URL. It appends device parameters to the URL, loads the page with
 * JavaScript on and exposes a JSinterface to it as "dyk". A receiver for its own DIALOG, SUBSUCC
 * and SIGNSUBSUCC broadcasts shows a message dialog or calls a page script with the quoted bbt_id;
 * OrderCheckCallback and SubmitSuccessCallback use SUBSUCC to report back to the page. Back, the
 * title's left icon and pull to refresh act on the web view's history and current URL.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.ui.service.DownloadService;
import com.pelvodex.lockscreen.ui.view.LoadingView;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DeviceInfo;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class WebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.tv_title)
	TextView titleView;
	@ViewInject(R.id.content)
	TextView contentView;
	@ViewInject(R.id.myweb)
	WebView webView;
	@ViewInject(R.id.swip)
	SwipeRefreshLayout swipeRefresh;
	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	String titleText = "";
	/**
	 * Read from ISMAIN; when true the extra content view is shown.
	 */
	Boolean isMain = false;
	private String url = null; // 要跳转的网页地址
	/**
	 * Created with this activity when the field is initialised and installed on the web view in
	 * initViews.
	 */
	private WebViewClient webViewClient = new WebPageClient(this);

	public WebActionReceiver receiver;

	/**
	 * Left-slide flag: "1" when opened by a left slide on the lock screen; OrderCheckClickListener
	 * reads it and sends it as xisleft.
	 */
	public String leftFlag;

	public String getLeftFlag() {
		return leftFlag;
	}

	/** 检测本地是否登录 */
	private void checkLogin() {
		PreferenceHelper preferenceHelper = PreferenceHelper
				.getInstance(this);
		// An empty stored uid means no login, so the login screen opens and this page closes.
		if (preferenceHelper.getString(Constants.uidKey, "").equals("")) {

			startActivity(new Intent(this, LoginActivity.class));

			finish();
		}
	}

	/** 处理Intent */
	private void readIntent() {

		url = getIntent().getStringExtra("URL");
		// 网址做非空校验
		if (url == null) {
			ToastUtil.showShort(this, "网址不能为空");
			finish();
			return;
		}
		// 拼接参数
		if (url.endsWith("?")) {
			url += DeviceInfo.getInstance(LockApplication.appContext).buildFullParams();
		} else {

			if (url.contains("?") && !url.endsWith("?")) {
				url += "&" + DeviceInfo.getInstance(LockApplication.appContext).buildFullParams();
			} else {
				url += "?" + DeviceInfo.getInstance(LockApplication.appContext).buildFullParams();
			}
		}
		LogUtils.i(url);
		// getExtras is non-null here because the URL extra was found; a missing TITLE gives a null
		// title and a missing ISMAIN gives false.
		titleText = getIntent().getExtras().getString("TITLE");
		isMain = getIntent().getExtras().getBoolean("ISMAIN");
		
		// On API 10 and lower the flag is fixed to "0"; the two-argument Bundle.getString used
		// otherwise is not available there.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			leftFlag="0";
		}else{
			leftFlag = getIntent().getExtras().getString("isLeft","0");//默认为右滑
		}
	} 
	
	

	/** 初始化视图 */
	private void initViews() {

		/* 设置主界面广告时显示的东西 */
		titleView.setText(titleText);
		if (isMain)
			contentView.setVisibility(View.VISIBLE);
		else
			contentView.setVisibility(View.GONE);
		/* 加载网页 */
		webView.loadUrl(url);

		/* 设置WebViewClient */
		webView.setWebViewClient(webViewClient);

		// 清除缓存，清除历史记录
		webView.clearCache(true);
		webView.clearHistory();

		webView.getSettings().setSupportZoom(false);// 是否支持支持用户操作Zoom比例
		webView.getSettings().setBuiltInZoomControls(false);// 是否显示缩放按钮
		// JavaScript must be on for the page to call the dyk interface and for the javascript:
		// URLs the receiver loads.
		webView.getSettings().setJavaScriptEnabled(true);

		// Page scripts reach this JSinterface as window.dyk; it is given this activity.
		webView.addJavascriptInterface(new JSinterface(this), "dyk"); // 将JavaScript对象存放到Window对象中

		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.green);
	}

	/**
	 * @Title showMessageDialog
	 * @Descprition 显示消息弹窗
	 * */
	public void showMessageDialog(String message) {
		// Each call builds a new dialog, full width and as tall as its content; its OK text only
		// dismisses it.
		final Dialog dialog = new Dialog(this, R.style.paycenter_dialogstyle);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = View.inflate(this, R.layout.dialog_webactiviy, null);
		dialog.setContentView(view, layoutParams);

		TextView titleView = (TextView) view.findViewById(R.id.tv_ok);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		messageView.setText(message);// 设置消息

		titleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 注册 BroadcaseReceiverAction */
	public void registerActionReceiver() {
		// Registers for the three actions WebActionReceiver handles; onDestroy unregisters the
		// same receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelvodex.lockscreen.ui.WebActivity.DIALOG");
		filter.addAction("com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC");
		filter.addAction("com.pelvodex.lockscreen.ui.WebActivity.SIGNSUBSUCC");

		receiver = new WebActionReceiver();
		registerReceiver(receiver, filter);
	}

	@OnClick(R.id.iv_left_icon)
	public void onClick(View view) {
		// 如果本地回退不了则关闭页面
		if (!webView.canGoBack()) {
			WebActivity.this.finish();
		} else {
			webView.goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);

		readIntent();
		initViews();
		// readIntent runs first because initViews needs url, the title and ISMAIN; the receiver is
		// registered even when an earlier step calls finish, so onDestroy can unregister it.
		checkLogin();
		registerActionReceiver();
	}

	@Override
	protected void onDestroy() {
		DownloadService.setDownloadManager(null);
		loadingView.stop();
		// Pairs with registerActionReceiver in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history and consumes the key; only with no history
		// does it finish the screen, and then it still passes the key to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			WebActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @Title onRefresh
	 * @Descprition androidSupport库中的 SwipeRefreshLayout控件 下拉刷新WebView
	 * */
	@Override
	public void onRefresh() {
		// Reloads the page currently shown, which may differ from the starting URL after in-page
		// navigation.
		webView.loadUrl(webView.getUrl());
	}

	/**
	 * @Title BroadcaseReceiver
	 * @Descprition 接收弹窗及提交成功的广播,并处理相关操作
	 * */
	class WebActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			System.out.println("广播来了~");

			if (intent.getAction().equals(
					"com.pelvodex.lockscreen.ui.WebActivity.DIALOG")) {

				// A DIALOG broadcast must carry a message extra, which becomes the dialog text.
				showMessageDialog(intent.getExtras().getString("message"));

			} else if (intent.getAction().equals(
					"com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC")) {

				// 参数经转义后再拼入脚本
				webView.loadUrl("javascript:setdetailcolor("
						+ JSONObject.quote(intent.getExtras().getString("bbt_id")) + ")");

			}else if (intent.getAction().equals(
					"com.pelvodex.lockscreen.ui.WebActivity.SIGNSUBSUCC")) {

				// Same handling as SUBSUCC, but calls setsignbbtcolor with the quoted bbt_id.
				webView.loadUrl("javascript:setsignbbtcolor("
						+ JSONObject.quote(intent.getExtras().getString("bbt_id")) + ")");

			}
		}

	}

}
