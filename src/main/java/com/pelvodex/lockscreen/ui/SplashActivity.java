/*
 * Startup screen: it sets up user feedback, copies saved login and settings values from
 * PreferenceHelper into static Constants fields, and sets every LogUtils level from logEnabled.
 * After two seconds it runs SplashNavigationRunnable with this activity. prefs must be set before
 * loadSettings, as onCreate does.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.umeng.fb.FeedbackAgent;

public class SplashActivity extends BaseActivity {
	PreferenceHelper prefs = null;
	// 是否允许输出日志
	private Boolean logEnabled = false;

	private void loadSettings() {

		initFeedback();

		Constants.uid = prefs.getString(Constants.uidKey, "");
		Constants.phone = prefs.getString(Constants.phoneKey, "");
		// With no saved value the app counts as on its first launch and the lock as enabled, while
		// uid and phone fall back to empty strings and the message id to 0.
		Constants.firstLaunch = prefs.getBoolean(Constants.firstOpenKey, true);
		Constants.messageNewId = prefs.getInt("message_new_id", 0);
		Constants.lockEnabled = prefs.getBoolean("islock", true);

		LogUtils.allowI = logEnabled;
		LogUtils.allowD = logEnabled;
		LogUtils.allowE = logEnabled;
		LogUtils.allowW = logEnabled;
		LogUtils.allowV = logEnabled;
	}

	/** 初始化反馈意见 */
	private void initFeedback() {

		// The agent gets the application context rather than this activity.
		FeedbackAgent agent = new FeedbackAgent(LockApplication.appContext);
		agent.sync();
		agent.openFeedbackPush();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		prefs = PreferenceHelper.getInstance(this);
		loadSettings();
		new Handler().postDelayed(new SplashNavigationRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
