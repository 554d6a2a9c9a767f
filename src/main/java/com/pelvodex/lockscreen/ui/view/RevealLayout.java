/*
 * Wraps RevealFrameLayout's circular clipping so content can be hidden, or grown out from a point
 * in a circle.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nineoldandroids.animation.ObjectAnimator;
import com.pelvodex.lockscreen.ui.view.codetail.widget.RevealFrameLayout;

/**
 * 以圆形展开的方式显示内容
 */
public class RevealLayout extends RevealFrameLayout {

	public RevealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示或隐藏全部内容；隐藏时所有子控件被裁成半径为0的圆
	 */
	public void setContentShown(boolean shown) {
		setClipOutlines(!shown);
		setRevealRadius(0);
	}

	/**
	 * 从(x, y)开始，圆形展开到覆盖整个布局
	 */
	public void startReveal(int x, int y, int duration) {
		setCenter(x, y);
		setClipOutlines(true);
		// 到最远一角的距离
		float dx = Math.max(x, getWidth() - x);
		float dy = Math.max(y, getHeight() - y);
		float radius = (float) Math.hypot(dx, dy);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "revealRadius", 0, radius);
		animator.setDuration(duration);
		animator.start();
	}
}
