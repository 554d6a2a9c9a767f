/*
 * Shows one drawable in two inflated image views. Half a second after construction it starts an
 * endless, linear translationX animation on the first view only, from its current x to half its
 * width, with each pass lasting duration ms. Only the XML constructor path reads the drawable and
 * duration from styled attributes; the code-only constructor leaves image null and duration 0.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvodex.lockscreen.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 自动滚动图片
 */
public class AutoScrollImageView extends RelativeLayout {

	private ObjectAnimator animator = null;

	private Drawable image = null;
   /**
    * Pass length in milliseconds: 1000 when the attribute is absent, 0 after the code-only
    * constructor.
    */
   private int duration;
	ImageView imageView1,imageView2;

	public AutoScrollImageView(Context context) {
		super(context);
		initView();
	}

	public AutoScrollImageView(Context context, AttributeSet attr) {
		this(context, attr,0);
	}

	public AutoScrollImageView(Context context, AttributeSet attr, int def) {
		super(context, attr, def);
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.AutoScrollImageView, def,
				0);
		image = a.getDrawable(R.styleable.AutoScrollImageView_src);
		duration=a.getInteger(R.styleable.AutoScrollImageView_duration, 1000);
		a.recycle();
		initView();
	}

	private void initView() {
		View.inflate(getContext(), R.layout.layout_auto_scroll_image, this);
		imageView1=(ImageView) findViewById(R.id.image1);
		imageView2=(ImageView) findViewById(R.id.image2);
		imageView1.setImageDrawable(image);
		imageView2.setImageDrawable(image);
       
		// The delay lets layout happen first, since getX and getWidth return 0 before the view is
		// laid out.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: x 0 and width 800 animate translationX from 0 to 400, and each repeat
				// jumps back to 0.
				startScroll(imageView1,imageView1.getX(),imageView1.getWidth()/2);
			}
		}, 500);

	}
  
	final void startScroll(View view,float fromX,float toX){
		System.out.println("fromX:"+fromX+"     toX:"+toX);
		animator= ObjectAnimator.ofFloat(view, "translationX", fromX,toX);
		animator.setDuration(duration);
		animator.setRepeatCount( ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
		
	}
	

	
}
