/*
 * Runs one RewardTask thread for each start request, built from the "packagename" extra. A new
 * start stops the previous task before creating its replacement, and onDestroy stops the current
 * task.
 */
package com.pelvodex.lockscreen.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.util.RewardTask;

public class DetectionService extends Service {

	RewardTask monitorThread = null;
	String packageName = "";

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.i("监听线程create");

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (this.monitorThread != null) {
			this.monitorThread.stopTask();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent, for example, makes getStringExtra throw; any exception here is only
		// logged and no new task is started.
		try {
			super.onStart(intent, startId);
			if (monitorThread != null) {
				monitorThread.stopTask();
			}
			monitorThread = new RewardTask(this, intent.getStringExtra("packagename"));
			monitorThread.setPriority(Thread.MAX_PRIORITY);
			monitorThread.start();

			LogUtils.i("监听线程start");
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
	}

}
