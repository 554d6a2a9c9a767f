/*
 * RewardTask posts this runnable to ToastHandler; it shows a fixed run-time hint only when the
 * task's trimmed prompt is "0".
 */
package com.pelvodex.lockscreen.util;

/**
 * Toast显示的提示语
 *
 */
class PromptToast implements Runnable {
	final RewardTask owner;
	private final String prompt;

	PromptToast(RewardTask runnable, String prompt) {
		owner = runnable;
		this.prompt = prompt;
	}

	@Override
	public void run() {
		if(prompt.trim().equals("0"))
			ToastUtil.showLong(owner.context, "本次运行 3 分钟，可获取积分");
	}
}
