/*
 * Inflates load_view into this frame; show and dismiss toggle the frame's visibility, while stop
 * also hides the inner loading view, which a later show does not bring back.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvodex.lockscreen.R;

/**
 * 网页加载中的提示
 */
public class LoadingView extends FrameLayout {

	private View progress;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.load_view, this);
		progress = findViewById(R.id.loading);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void dismiss() {
		setVisibility(View.GONE);
	}

	/**
	 * 页面销毁时停止转圈并隐藏
	 */
	public void stop() {
		progress.setVisibility(View.GONE);
		dismiss();
	}
}
