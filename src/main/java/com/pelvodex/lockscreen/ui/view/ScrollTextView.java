/*
 * Shows a number with exactly two decimals; Locale.US keeps the decimal point a dot on any device
 * locale, so 12.5 reads "12.50".
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 显示金额的TextView，保留两位小数
 */
public class ScrollTextView extends TextView {

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(double value) {
		setText(String.format(Locale.US, "%.2f", value));
	}
}
