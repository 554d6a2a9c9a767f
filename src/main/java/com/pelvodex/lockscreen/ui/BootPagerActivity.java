/*
 * Runs a three-page swipeable intro whose last page opens the login screen and closes the intro.
 * PageAdapter inflates each page once, records the page's animatable views in a PageViews object
 * stored as the view's tag, and keeps every page in the container. BootPagerListener receives the
 * activity and can reach these pages, the animation helpers and hideViews. Float animations go
 * through animateProperty, whose listener shows the target at start and updates the shared
 * animating flag; onDestroy cancels the latest float animation and the background fade.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.view.SlideViewPager;
import com.pelvodex.lockscreen.util.DensityUtil;
import com.pelvodex.lockscreen.util.HandlerPoster;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;

public class BootPagerActivity extends Activity {
	@ViewInject(R.id.slideviewpager)
	SlideViewPager viewPager;

	int seaHeight;
	int lastPage = 0;

	int statusBarHeight;

	/**
	 * Runs the first page's delayed slide-in.
	 */
	HandlerPoster handler = new HandlerPoster();

	/**
	 * Holds only the most recently started float animation.
	 */
	private ObjectAnimator floatAnimator;

	/**
	 * Created at most once, for the first page's background.
	 */
	ObjectAnimator colorAnimator;

	/**
	 * Set true when an animation started through AnimationListener begins and false when it ends.
	 */
	boolean animating;

	/**
	 * Serves one page per entry in layoutIds, so adding a layout there adds a page.
	 */
	class PageAdapter extends PagerAdapter {

		/**
		 * Gives holders of this adapter, such as the slide runnable built for page 0, a reference
		 * to the activity.
		 */
		final BootPagerActivity activity = BootPagerActivity.this;

		private final int[] layoutIds = new int[] {
				R.layout.layout_bootpager1, R.layout.layout_bootpager2,
				R.layout.layout_bootpager3 };

		@Override
		public int getCount() {
			return layoutIds.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// Because destroyItem removes nothing, pages stay in the container, and a later
			// request for the same position reuses the child at that index. For example, swiping
			// to page 2 and back to 0 returns child 0 without inflating it again.
			if (container.getChildAt(position) != null) {
				view = container.getChildAt(position);
			} else {
				view = View.inflate(BootPagerActivity.this,
						layoutIds[position], null);
				// Fields that a page does not fill stay null, which is why hideViews checks each
				// one.
				PageViews pageViews = new PageViews();
				switch (position) {
				case 0:
					pageViews.manView = view.findViewById(R.id.iv_man);
					pageViews.phoneView = view.findViewById(R.id.iv_phone);
					pageViews.textView = view.findViewById(R.id.iv_text);
					// Starts the first page's slide-in 200 ms after the page is built.
					handler.postDelayed(new BootPageSlideRunnable(this, pageViews),200);

					// Prepares a two-color fade on this page's background; this call does not
					// start it.
					animateBackgroundColor(
							view,
							new int[] { Color.parseColor("#F25B4A"),
									Color.parseColor("#EDFEAE") });
					break;
				case 1:
					pageViews.cloudView = view.findViewById(R.id.iv_cloud);
					pageViews.shipView = view.findViewById(R.id.man_ship);
					pageViews.seaView = view.findViewById(R.id.iv_sea);
					pageViews.textView = view.findViewById(R.id.iv_text);
					break;
				case 2:
					pageViews.cloudView = view.findViewById(R.id.iv_cloud);
					pageViews.mountainView = view.findViewById(R.id.iv_mountain);
					pageViews.manView = view.findViewById(R.id.iv_man);
					pageViews.roadLineView = view.findViewById(R.id.iv_road_line);
					pageViews.roadView = view.findViewById(R.id.iv_road);
					pageViews.textView = view.findViewById(R.id.iv_text);
					// Only the last page has a finish button, and it leads to login.
					pageViews.finishButton = view.findViewById(R.id.btn_finish);
					pageViews.finishButton
							.setOnClickListener(new BootPageLoginClickListener());
					break;
				}
				view.setTag(pageViews);
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

	}

	class BootPageLoginClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Finishing after the launch means Back from the login screen does not return to the
			// intro.
			BootPagerActivity.this.startActivity(new Intent(
					BootPagerActivity.this, LoginActivity.class));
			BootPagerActivity.this.finish();
		}

	}

	public class PageViews {
		public View shipView;
		public View roadView;
		public View roadLineView;
		public View mountainView;
		public View seaView;
		public View skyView;
		public View cloudView;
		public View manView;
		public View phoneView; // only use for first page
		public View textView;
		public View finishButton;
	}

	private void initViews() {
		statusBarHeight = DensityUtil.getStatusBarHeight(this);

		viewPager.setAdapter(new PageAdapter());
		viewPager.setOnPageChangeListener(new BootPagerListener(this));
	}

	void animateProperty(View target, String propertyName,
			int duration, Interpolator interpolator, float... values) {
		// Each call replaces floatAnimator, so an earlier animation keeps running but is no longer
		// held here.
		floatAnimator = ObjectAnimator.ofFloat(target, propertyName, values);
		floatAnimator.setDuration(duration);
		floatAnimator.setInterpolator(interpolator);
		// The listener shows the target as soon as it starts moving and sets animating for the
		// duration.
		floatAnimator.addListener(new AnimationListener(target));
		floatAnimator.start();
	}

	void animateProperty(View target, String propertyName,
			int duration, float... values) {
		// By default the motion backs up first, then overshoots the end value before settling.
		animateProperty(target, propertyName, duration,
				new AnticipateOvershootInterpolator(), values);
	}

	/**
	 * 创建背景色渐变动画（仅在尚未创建时）
	 * 
	 * @param view
	 * @param values
	 */
	private void animateBackgroundColor(View view, int... values) {
		// Only the first call creates the animator, and later calls are ignored whatever view they
		// pass.
		if (colorAnimator == null) {
			colorAnimator = ObjectAnimator
					.ofInt(view, "backgroundColor", values);
			// Without the ARGB evaluator, the int animator would step through the packed color as
			// a plain number, giving wrong in-between colors.
			colorAnimator.setEvaluator(new ArgbEvaluator());
			colorAnimator.setDuration(3000);
		}

	}

	protected class AnimationListener implements AnimatorListener {

		private View target;

		public AnimationListener(View target) {
			this.target = target;
		}

		@Override
		public void onAnimationStart(Animator animation) {
			// Turns the view visible as it starts animating.
			target.setVisibility(View.VISIBLE);
			animating = true;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			target.setLayerType(View.LAYER_TYPE_NONE, null);
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}
	}

	/**
	 * 隐藏页面中的所有View
	 * 
	 * @param pageView
	 */
	@SuppressLint("NewApi")
	public void hideViews(PageViews pageView) {
		// Each page fills only its own subset of PageViews, so every field is null-checked before
		// it is hidden.
		if (pageView.shipView != null) {
			pageView.shipView.setVisibility(View.INVISIBLE);
		}
		if (pageView.manView != null) {
			pageView.manView.setVisibility(View.INVISIBLE);
		}
		if (pageView.skyView != null) {
			pageView.skyView.setVisibility(View.INVISIBLE);
		}
		if (pageView.roadView != null) {
			pageView.roadView.setVisibility(View.INVISIBLE);

		}
		if (pageView.roadLineView != null) {
			pageView.roadLineView.setVisibility(View.INVISIBLE);
		}
		if (pageView.mountainView != null) {
			pageView.mountainView.setVisibility(View.INVISIBLE);
		}
		if (pageView.seaView != null) {
			pageView.seaView.setVisibility(View.INVISIBLE);
		}
		if (pageView.seaView != null) {
			pageView.seaView.setVisibility(View.INVISIBLE);
		}
		if (pageView.cloudView != null) {
			pageView.cloudView.setVisibility(View.INVISIBLE);
		}
		if (pageView.phoneView != null) {
			pageView.phoneView.setVisibility(View.INVISIBLE);
		}
		if (pageView.textView != null) {
			pageView.textView.setVisibility(View.INVISIBLE);
		}
		if (pageView.finishButton != null) {
			pageView.finishButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boot_pager);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if no float animation was ever started; cancel runs before removeAllListeners so
		// the listeners still see the animation stop.
		if (floatAnimator != null) {
			floatAnimator.cancel();
			floatAnimator.removeAllListeners();
			floatAnimator = null;
		}
		// Stops and releases the first page's background fade.
		colorAnimator.cancel();
		colorAnimator.removeAllListeners();
		colorAnimator = null;
	}

}
