/*
 * A plain ViewPager that adds only the XML constructor.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 锁屏和引导页使用的ViewPager
 */
public class SlideViewPager extends ViewPager {

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
