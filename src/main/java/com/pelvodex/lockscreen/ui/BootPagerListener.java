/*
 * Drives the boot pager's animations through fields it shares with BootPagerActivity. When a page
 * is selected, it resets the next page's views and, only when moving forward, slides in the views
 * of page 1 or 2. It then posts a delayed runnable for that page. On scroll it moves views of
 * pages 0 and 1 by parallax and seeks the colour animator to match the drag. The animating flag,
 * cleared when page 1 is entered and set again by BootPageHeightRunnable, gates page 1's scroll
 * effects.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;

class BootPagerListener implements ViewPager.OnPageChangeListener {

	final BootPagerActivity activity;

	BootPagerListener(BootPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {

		System.out.println("onPageSelected：" + position);

		// When the child after the selected page exists, hideViews resets its views so its entry
		// animation can play from the start.
		if (activity.viewPager.getChildAt(position + 1) != null)
			activity.hideViews((BootPagerActivity.PageViews) activity.viewPager
					.getChildAt(position + 1).getTag());
		final BootPagerActivity.PageViews holder = (BootPagerActivity.PageViews) activity.viewPager.getChildAt(
				position).getTag();
		// Forward only: going from page 0 to 1, lastPage is 0 and 1 > 0 holds, while swiping back
		// from 2 to 1 skips the entry slides.
		if (position == 1 && position > activity.lastPage) {
			// Page 1 scroll effects pause until BootPageHeightRunnable, posted 1500 ms later to
			// match the longest slide, sets animating again and records the sea height.
			activity.animating = false;
			// Each view slides from statusBarHeight down to 0, with staggered durations so the
			// layers arrive one after another.
			activity.animateProperty(holder.shipView, "translationY", 1280,
					new float[] { activity.statusBarHeight, 0 });
			activity.animateProperty(holder.cloudView, "translationY", 1400,
					new float[] { activity.statusBarHeight, 0 });
			activity.animateProperty(holder.seaView, "translationY", 1100,
					new AccelerateDecelerateInterpolator(), new float[] {
							activity.statusBarHeight, 0 });
			activity.animateProperty(holder.textView, "translationY", 1500,
					new float[] { activity.statusBarHeight, 0 });
			activity.handler.postDelayed(new BootPageHeightRunnable(this, holder), 1500);
		} else if (position == 2 && position > activity.lastPage) {
			activity.animateProperty(holder.cloudView, "translationY", 1400,
					new float[] { activity.statusBarHeight, 0 });
			activity.animateProperty(holder.mountainView, "translationY", 1250,
					new float[] { activity.statusBarHeight, 0 });
			activity.animateProperty(holder.manView, "translationY", 1300,
					new float[] { activity.statusBarHeight, 0 });
			activity.animateProperty(holder.roadLineView, "translationY", 1300,
					new AccelerateDecelerateInterpolator(), new float[] {
							activity.statusBarHeight, 0 });
			activity.animateProperty(holder.roadView, "translationY", 1300,
					new AccelerateDecelerateInterpolator(), new float[] {
							activity.statusBarHeight, 0 });
			activity.animateProperty(holder.textView, "translationY", 1200,
					new float[] { activity.statusBarHeight, 0 });
			activity.handler.postDelayed(new BootPageFadeInRunnable(this, holder), 1400);
		}
		// This must run last, so the forward checks above compare against the page shown before
		// this one.
		activity.lastPage = position;
	}

	/**
	 * setTranslationY and setScaleY exist only from Honeycomb on, so the body is guarded by the
	 * SDK check and the NewApi lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 获取当前页面View
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			BootPagerActivity.PageViews currentViews = (BootPagerActivity.PageViews) activity.viewPager
					.getChildAt(position).getTag();

			if (position == 0) {
				// Parallax on page 0: a 100 px drag moves the man and the text up 40 px and the
				// phone up 60 px.
				currentViews.manView.setTranslationY(-positionOffsetPixels
						* 0.4F);
				currentViews.phoneView.setTranslationY(-positionOffsetPixels
						* 0.6F);
				currentViews.textView.setTranslationY(-positionOffsetPixels
						* 0.4F);

				// Seek time is (position + offset) / 2 * 3000. Halfway through page 0 (offset 0.5)
				// this gives 750 ms, and it stays below 1500 ms while position is 0.
				activity.colorAnimator
						.setCurrentPlayTime((int) ((position + positionOffset) / 2
								* 3000.0F));

			} else if (position == 1) {
				// Only after BootPageHeightRunnable has run. The sea view stretches with the drag,
				// so offset 0.2 gives scaleY 1 + 5 * 0.2 = 2.0.
				if (activity.animating) {
					currentViews.cloudView.setTranslationY(-positionOffsetPixels
							* 0.4F);
					currentViews.shipView.setTranslationY(-positionOffsetPixels);
					currentViews.seaView.setScaleY(1
							+ 5.0F * positionOffset);
					currentViews.textView
							.setTranslationY(-positionOffsetPixels
									* 0.4F);
				}
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
