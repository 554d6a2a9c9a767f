/*
 * A vertical LinearLayout inflating layout_lockview, with an icon above a text; the icon may come
 * from the lock_icon attribute in XML, and setIcon and setText change either one later.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;

/**
 * 锁屏图标：上方图标，下方金额
 */
public class LockView extends LinearLayout {

	private ImageView iconView;
	private TextView textView;

	public LockView(Context context) {
		this(context, null);
	}

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.layout_lockview, this);
		iconView = (ImageView) findViewById(R.id.iv_icon);
		textView = (TextView) findViewById(R.id.lock_text);

		// 布局中可设置的图标
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockView);
		int icon = a.getResourceId(R.styleable.LockView_lock_icon, 0);
		if (icon != 0) {
			setIcon(icon);
		}
		a.recycle();
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
