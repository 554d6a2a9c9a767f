/*
 * A thread that counts, about once a second, how long the app named by packageName has been open.
 * When the count reaches the task's run time, it asks the server for the reward through
 * SignRewardCallback for sign-in tasks or NormalRewardCallback otherwise. The task bean comes from
 * Constants.downloadingAds, and the toast runnables and callbacks read it and the context through
 * package-private fields. From the sixth round on, each round rechecks that the app is in the
 * foreground, and losing it ends the loop.
 */
package com.pelvodex.lockscreen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.service.DetectionService;
import com.pelvodex.lockscreen.vo.AdDownBean;

import java.util.List;

/**
 * 线程开启后一直保持运行状态，直到目标应用不在前台、超时或出错才停止
 */
public class RewardTask extends Thread {
	
	private String nullLabel = "Null";
	private String packageName = "";		// 当前运行的包名
	private boolean promptShown = false;	// 标记位 提示语显示过
	private boolean taskActive = false;		// 标记位
	private boolean interrupted = false;
	
	Context context = null;
	/**
	 * Volatile because stopTask writes it from another thread while run reads it.
	 */
	private volatile boolean running = true;			// 线程（本类）保持运行
	/**
	 * Reset to 0 in the first round and then raised by one per round, so after round k it equals
	 * k.
	 */
	private int elapsed = 0;				// 已运行秒数
	/**
	 * The default of 30 is replaced by the task's run time in the first round.
	 */
	private int targetTime = 30;			// 需要运行的秒数
	
	
	/**
	 * With a null task and a non-empty packageName, the first round throws and the catch ends the
	 * loop.
	 */
	AdDownBean task = null;

	public RewardTask(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
		task = Constants.downloadingAds.get(packageName);
	}
	
	/**
	 * @param packageName
	 * @return Boolean
	 */
	private Boolean isForeground(String packageName) {
		// Returns true only when a process that the system reports as foreground has a name
		// exactly equal to packageName.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo ran : list) {
			if (ran.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (ran.processName.equals(packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 签到任务回调
	 * 
	 * @param bean
	 */
	private void checkSignIn(final AdDownBean bean) {
		// The reply goes to SignRewardCallback, which gets the bean so it can broadcast its
		// bbt_id.
		String[] keys = { "appid", "app_task_id", "task_type", "xisleft" };
		String[] values = { bean.getId(), bean.getApp_task_id(), bean.getTask_type(), bean.getIsLeft() };
		System.out.println("" + bean.getId() + bean.getApp_task_id() + bean.getTask_type());
		HttpApiLocator.getHttpApi().post(keys, values, "http://api.example/v1/getchecked.php", new SignRewardCallback(RewardTask.this, bean));
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * 停止线程
	 */
	public void stopTask() {
		// The loop notices this at its next check, which can be up to a second later because of
		// the sleep.
		running = false;
	}

	@Override
	public void run() {
		while (running) {
			LogUtils.i("果果线程已开启");
			try {
				// Skipped while elapsed is 4 or less; from elapsed 5 on, running follows the
				// foreground state.
				if (elapsed > 4) {
					running = isForeground(packageName);
				}
				// Leaving early, for example at 12 of 30 seconds, shows the not-reached toast and
				// stops DetectionService; the loop then exits because running is false.
				if (!running && elapsed < Integer.valueOf(task.getRunTime()) && elapsed > 4) {
					ToastHandler.getInstance(getContext()).post(new RunTimeNotReachedNotifier(this));
					context.stopService(new Intent(context, DetectionService.class));
				}
				// Runs only in the first round: it resets the count, loads targetTime from the
				// task and posts the prompt toast.
				if (packageName != null && !"".equals(packageName) && !promptShown) {
					promptShown = true;
					taskActive = true;
					elapsed = 0;
					targetTime = Integer.valueOf(task.getRunTime());
					String prompt = task.getPrompt();
					ToastHandler.getInstance(context).post(new PromptToast(this, prompt));
				}
				if (packageName != null && task.getPackagename().equals(packageName)) {
					elapsed++;
					LogUtils.i(packageName+"已打开"+elapsed+"秒");
				}
				// Equality makes the report fire once. With targetTime 30, it goes out in the
				// round that brings elapsed to 30, and the loop keeps running. At 46 (> 45), the
				// else branch ends the loop and stops DetectionService.
				if (elapsed == targetTime && running) {
					if (task.getIsSign().equals("1")) {
						LogUtils.d("签到获取积分哟");
						checkSignIn(task);
					} else {
						LogUtils.d("普通获取积分哟~~~~");
						reportSuccess(task);
					}
				} else if (running && elapsed > targetTime * 1.5) {
					elapsed = 0;
					running = false;
					context.stopService(new Intent(context, DetectionService.class));
				}
				Thread.sleep(1000);
			} catch (Exception e) {
				LogUtils.e("DevInstallGetterTask", e);
				// 出错的一轮跳过了休眠，再循环只会空转，结束线程
				running = false;
			}
		}
	}

	/**
	 * 成功， 向服务器提交已经完成本次任务
	 * @param bean
	 */
	private void reportSuccess(AdDownBean bean) {
		// did is read from the task field, which is the same object that run passes in as bean.
		String[] keys = { "did", "do", "xisleft"};
		String[] values = { task.getDid(), "1", bean.getIsLeft() };
		HttpApiLocator.getHttpApi().post(keys, values, "http://api.example/v1/success.php", new NormalRewardCallback(this));
	}
}
