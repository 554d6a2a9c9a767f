/*
 * One-shot layout listener that, once the unlock view is laid out, places the icon container over
 * the slider's left image: vertically 25dp below that image's top, and horizontally so the first
 * lock view is centred on it.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.pelvodex.lockscreen.util.DensityUtil;

class LockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockActivity activity;

	LockLayoutListener(LockActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// 停用监听器
		activity.unlockView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);

		// 调整图标的位置
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.iconContainer.getLayoutParams();
		// getTop is relative to the parent, so the unlock view's top and the image's offset inside
		// it are added; e.g. 600 + 10 + 50 (if 25dp is 50px) = 660.
		lp.topMargin = activity.unlockView.getTop()
				+ activity.unlockView.getLeftImg().getTop()
				+ DensityUtil.dip2px(activity, 25);

		// 调整解锁图标位置
		if (activity.lockViews != null && activity.lockViews.size() > 0) {
			// Same LayoutParams object as lp, so this left margin is applied by the
			// setLayoutParams below; e.g. image left 40, width 100, first lock view width 60 gives
			// 40 + 50 - 30 = 60.
			FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) activity.iconContainer
					.getLayoutParams();
			int iconX = activity.unlockView.getLeftImg().getLeft();
			iconParams.leftMargin = activity.unlockView.getLeftImg().getWidth() / 2
					+ iconX - activity.lockViews.get(0).getWidth() / 2;
		}
		activity.iconContainer.setLayoutParams(lp);
	}
}
