/*
 * A list-row view with a left icon and text, right text and an optional right icon, inflated from
 * a layout. The XML constructor reads these four values from styled attributes before inflating.
 * The text getters and setters work directly on the inflated TextViews.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;

/**
 * 左右外观可设置的ListItem
 */
public class ListItemRelativeLayout extends RelativeLayout {

	private String leftText;
	
	private Drawable leftIcon;
	private String rightText;
	private Drawable rightIcon;
	private TextView leftTextView,rightTextView;
	private ImageView rightImageView;
	/**
	 * Here all four values stay null, so both texts show empty and no right image view is looked
	 * up.
	 */
	public ListItemRelativeLayout(Context context) {
		super(context);
		initView();
	}

	public ListItemRelativeLayout(Context context, AttributeSet attr) {
		this(context, attr,0);
	}

	public ListItemRelativeLayout(Context context, AttributeSet attr, int def) {
		super(context, attr, def);
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.ListItemRelativeLayout, def,
				0);
		// Attributes are read before initView because initView copies these fields into the views.
		leftText = a.getString(R.styleable.ListItemRelativeLayout_leftText);
		leftIcon = a.getDrawable(R.styleable.ListItemRelativeLayout_leftImage);
		rightText = a.getString(R.styleable.ListItemRelativeLayout_rightText);
		rightIcon = a.getDrawable(R.styleable.ListItemRelativeLayout_rightImage);
		a.recycle();
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.layout_usercenter_listview_itme, this);
		ImageView iv_left=(ImageView) findViewById(R.id.iv_left);
		leftTextView=(TextView) findViewById(R.id.tv_left);
		rightTextView=(TextView) findViewById(R.id.tv_right);
		leftTextView.setText(leftText);
		iv_left.setImageDrawable(leftIcon);
		rightTextView.setText(rightText);
		// iv_right is looked up only when a right icon was given, so getRightImageView returns
		// null otherwise.
		if (rightIcon!=null) {
			rightImageView=(ImageView) findViewById(R.id.iv_right);
			rightImageView.setImageDrawable(rightIcon);
		}
		
	}

	/**
	 * Reads the view's current text rather than the leftText field, so it reflects setLeftText
	 * calls.
	 */
	public String getLeftText() {
		return leftTextView.getText().toString();
	}

	public ImageView getRightImageView() {
		return rightImageView;
	}

	public String getRightText() {
		return rightTextView.getText().toString();
	}

	/**
	 * Changes only the TextView; the leftText field keeps the value read from XML.
	 */
	public void setLeftText(String leftText) {
		leftTextView.setText(leftText);
	}

	public void setRightText(String rightText) {
		rightTextView.setText(rightText);
	}

	
}
