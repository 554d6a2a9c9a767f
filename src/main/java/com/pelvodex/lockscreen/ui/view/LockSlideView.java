/*
 * Inflates lockslide_view and lets the user drag its handle sideways. The handle's touch listener
 * moves it with the finger, clamped to LockActivity.SLIDE_DISTANCE either way. On release it
 * reports a left or right slide to the registered SlideListener once the drag reaches
 * SLIDE_THRESHOLD, and otherwise animates the handle back to centre. The two LockView icons are
 * exposed for callers to fill.
 */
package com.pelvodex.lockscreen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.LockActivity;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 锁屏解锁控件：拖动中间的把手，左滑进入广告，右滑解锁
 */
public class LockSlideView extends RelativeLayout {

	/**
	 * 把手拖到一端时的回调
	 */
	public interface SlideListener {
		void onSlideLeft();

		void onSlideRight();
	}

	private LockView leftImg;
	private LockView rightImg;
	private ImageView handle;
	private SlideListener listener;
	// 按下时手指的横坐标
	private float downX;

	public LockSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.lockslide_view, this);
		leftImg = (LockView) findViewById(R.id.iv_left);
		rightImg = (LockView) findViewById(R.id.iv_right);
		handle = (ImageView) findViewById(R.id.indication);
		handle.setOnTouchListener(new HandleTouchListener());
	}

	public LockView getLeftImg() {
		return leftImg;
	}

	public LockView getRightImg() {
		return rightImg;
	}

	public void setOnUnlockListener(SlideListener listener) {
		this.listener = listener;
	}

	// 把手的拖动：最多移动SLIDE_DISTANCE，松手时超过SLIDE_THRESHOLD则回调，否则弹回
	class HandleTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// dx is computed before the switch; on ACTION_DOWN it uses the previous gesture's
			// downX but is not used in that case.
			float dx = event.getRawX() - downX;
			dx = Math.max(-LockActivity.SLIDE_DISTANCE, Math.min(LockActivity.SLIDE_DISTANCE, dx));
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				// Stops ancestor views from intercepting the rest of the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				handle.setImageResource(R.drawable.lock_slide_focused);
				break;
			case MotionEvent.ACTION_MOVE:
				handle.setTranslationX(dx);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handle.setImageResource(R.drawable.lock_slide_normal);
				// ACTION_CANCEL, a missing listener or a drag short of the threshold all spring
				// back over 200 ms; only a long enough ACTION_UP snaps to 0 and calls back.
				if (event.getAction() == MotionEvent.ACTION_UP && listener != null
						&& Math.abs(dx) >= LockActivity.SLIDE_THRESHOLD) {
					handle.setTranslationX(0);
					if (dx < 0) {
						listener.onSlideLeft();
					} else {
						listener.onSlideRight();
					}
				} else {
					ObjectAnimator.ofFloat(handle, "translationX", 0).setDuration(200).start();
				}
				break;
			default:
				break;
			}
			// Returning true keeps the MOVE and UP events of the gesture coming to this listener.
			return true;
		}
	}
}
