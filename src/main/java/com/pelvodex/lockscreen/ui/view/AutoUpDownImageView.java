/*
 * Makes an image bob up and down forever. Each constructor starts a translationY animation from 0
 * toward minus 5 dp over 3000 ms, shaped by CycleInterpolator(1).
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import com.pelvodex.lockscreen.util.DensityUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 自动上下浮动的图片
 */
public class AutoUpDownImageView  extends ImageView {


	private int duration=3000;
	private ObjectAnimator animator=null;
	public AutoUpDownImageView(Context context) {
		super(context);
		startAnimation();
	}

	public AutoUpDownImageView(Context context, AttributeSet attrs) {
	  this(context, attrs,0);
	}

	public AutoUpDownImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startAnimation();
	}

	private void startAnimation() {
		
		// dip2px converts 5 dp into pixels for the screen density.
		float translationY=DensityUtil.dip2px(getContext(), 5);
		animator= ObjectAnimator.ofFloat(this, "translationY", 0,-translationY);
		animator.setDuration(duration);
		animator.setRepeatCount( ValueAnimator.INFINITE);
		// One sine cycle per pass takes the offset from 0 up to -5 dp, back through 0 to +5 dp and
		// home to 0, so the restart has no jump.
		animator.setInterpolator(new CycleInterpolator(1));
		animator.start();
		
		
	}
	

	
}
