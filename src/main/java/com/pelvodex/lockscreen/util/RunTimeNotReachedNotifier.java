/*
 * RewardTask posts this runnable when the app leaves the foreground before its run time; it toasts
 * that the required time was not reached.
 */
package com.pelvodex.lockscreen.util;

/**
 * 运行时间未达到
 */
class RunTimeNotReachedNotifier implements Runnable {

	final RewardTask owner;

	RunTimeNotReachedNotifier(RewardTask runnable) {
		owner = runnable;
	}

	@Override
	public void run() {
		ToastUtil.showLong(owner.context, "您没有到达规定的运行时间呦");
	}
}
