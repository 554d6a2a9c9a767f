/*
 * Keeps the custom lockscreen active. On create it registers ScreenStateReceiver for screen on and
 * off, disables the system keyguard and builds the intent for LockActivity that the receiver fires
 * at screen off. A static ScreenListener lets other code follow screen changes. On destroy it
 * restarts itself while Constants.lockEnabled is true; otherwise it re-enables the keyguard.
 */
package com.pelvodex.lockscreen.ui.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.pelvodex.lockscreen.ui.LockActivity;
import com.pelvodex.lockscreen.util.Constants;

public class LockService extends Service {
	private static String TAG = "LockService";
	private KeyguardManager.KeyguardLock keyguardLock;
	Intent lockIntent = null;

	/**
	 * 用来接收在屏幕状态变化时发出的广播。
	 */
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);

	/**
	 * 屏幕状态监听器
	 * 
	 */
	public static interface ScreenListener {
		/**
		 * 屏幕点亮时调用
		 */
		public void onScreenOn();

		/**
		 * 屏幕关闭时调用
		 */
		public void onScreenOff();
	}

	/**
	 * Only one listener is held; setListener replaces it, and null silences callbacks because
	 * ScreenStateReceiver checks for null first.
	 */
	static ScreenListener listener;

	/**
	 * 设置屏幕状态监听器，范例： <code>
	 *   LockService.setListener(new ScreenListener(){
	 *	public void onScreenOff()
	 *	{
	 *	//屏幕关闭时的处理事件
	 *	}
	 *	public void onScreenOn()
	 *	{
	 *	//屏幕点亮时的处理事件	
	 *	}
	 *	});  		
	 * </code>
	 * 
	 * @param screenListener
	 */
	public static void setListener(ScreenListener screenListener) {
		listener = screenListener;
	}

	/**
	 * 注册“屏幕状态”广播接收器。
	 */
	public void registerComponent() {
		Log.d(TAG, "registerComponent()");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(this.screenReceiver, filter);
	}

	/**
	 * 注销“屏幕状态”广播接收器。
	 */
	public void unregisterComponent() {
		Log.d(TAG, "unregisterComponent()");
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after its process is killed.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerComponent();
		// The lock object is kept so onDestroy can re-enable the same keyguard it disabled here.
		keyguardLock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("FxLock");
		keyguardLock.disableKeyguard();
		lockIntent = new Intent(this, LockActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterComponent();
		Log.i(TAG, "onDestroy");
		// 服务被终止时重新启动服务，否则恢复系统锁屏
		if (Constants.lockEnabled) {
			startService(new Intent(this, LockService.class));
		} else {
			keyguardLock.reenableKeyguard();
		}

	}

}
