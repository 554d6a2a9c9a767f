/*
 * Ties the lock activity's timers and ad pages to screen power. Turning on clears isLocked and
 * restarts the hide and clock tasks. Turning off sets isLocked and removes both tasks; when ads
 * are loaded it also reshuffles them and rebuilds the pages and lock icons in the new order.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

import com.pelvodex.lockscreen.ui.service.LockService;

import java.util.Collections;

class ScreenStateListener implements LockService.ScreenListener {

	final LockActivity activity;

	ScreenStateListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScreenOn() {
		System.out.println("屏幕亮了");
		activity.isLocked = false;

		// 须先将isLocked置为false，定时任务才会执行updateDateTime()，因为时钟处理时会判断isLocked 状态
		activity.hideHandler.post(activity.hideRunnable);
		// A zero delay runs the clock update at once instead of waiting for the first minute tick.
		activity.timeHandler.postDelayed(activity.timeRunnable, 0);
	}

	@Override
	public void onScreenOff() {
		System.out.println("屏幕关了");
		activity.isLocked = true;

		// 关屏后移除定时处理
		activity.hideHandler.remove(activity.hideRunnable);
		activity.timeHandler.remove(activity.timeRunnable);

		// 已经有广告情况
		if (activity.adList != null) {
			Collections.shuffle(activity.adList); // 打乱广告顺序
			activity.pageViews = new View[activity.pageCount]; // 每页广告显示的数量初始化
			activity.pagerAdapter.notifyDataSetChanged(); // 数据更新
			activity.iconContainer.removeAllViews(); // 清空广告图片等
			activity.addLockViews(); // 重新添加过
		}
	}
}
