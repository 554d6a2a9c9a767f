/*
 * Reacts to paging of the lock screen's ViewPager by writing into the LockActivity it was built
 * with. While a page scrolls, it fades and scales the lock views and slides the icon column in
 * step. When a page is selected, it records the index and, on older platforms, rewrites the left
 * unlock icon and price text from the ad at that index. Both callbacks read the activity's
 * lockViews, adList and adCount, so those must hold matching data before paging starts.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Build;
import android.support.v4.view.ViewPager;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.view.LockView;
import com.pelvodex.lockscreen.vo.ADbean;

class LockActivityPageChangeListener implements ViewPager.OnPageChangeListener {

	LockActivityPageChangeListener(LockActivity lockActivity) {
		activity = lockActivity;
	}

	final LockActivity activity;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// View alpha and scale setters arrived after API 10, so the scroll animation is skipped
		// there, and onPageSelected updates the left lock view for those versions instead.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			return;
		if (activity.lockViews.size() == 0) {
			// With no lock views yet, a scroll starts loading instead of animating.
			activity.loadData();
		} else {
			// positionOffset runs from 0 to 1 as the page leaves. For example, at 0.5 the alpha is
			// 1.0 and the scale is 1 - 0.5/7, about 0.93.
			activity.lockViews.get(position).setAlpha((1 - positionOffset) + 0.5F);
			activity.lockViews.get(position).setScaleX(1 - (positionOffset / 7));
			activity.lockViews.get(position).setScaleY(1 - (positionOffset / 7));
			if (positionOffset != 0) {
				// The icon column moves up one lock view height per page, using the first view's
				// height for all pages; for example, height 200, position 1 and offset 0.25 give
				// -(200 + 50) = -250.
				int height = activity.lockViews.get(0).getHeight();
				float iconTranslationY = -(height * position + height * positionOffset);
				activity.iconContainer.setTranslationY(iconTranslationY);
				// The following view grows from 0.8 only while position is below 3. From page 3
				// on, the view three back is animated, or hidden once positionOffsetPixels passes
				// 500.
				if (activity.lockViews.get(position + 1) != null
						&& position - 3 < 0) {
					activity.lockViews.get(position + 1)
							.setAlpha(positionOffset + 0.5F);
					activity.lockViews.get(position + 1)
							.setScaleX(0.8F + (positionOffset / 7));
					activity.lockViews.get(position + 1)
							.setScaleY(0.8F + (positionOffset / 7));
				} else {
					if (positionOffsetPixels > 500) {
						activity.lockViews.get(position - 3).setAlpha(
								0.0F);
					} else {
						activity.lockViews.get(position - 3)
								.setAlpha(positionOffset + 0.5F);
						activity.lockViews.get(position - 3)
								.setScaleX(0.8F + (positionOffset / 7));
						activity.lockViews.get(position - 3)
								.setScaleY(0.8F + (positionOffset / 7));
					}
				}

			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// currentIndex is stored on every selection, whatever the platform version.
		activity.currentIndex = position;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			LockView lockView = activity.unlockView.getLeftImg();
			// With no ads the invite icon and a fixed price show; otherwise type "2" picks the
			// download icon and any other type the web icon, both prefixed with the ad's left
			// text.
			if (activity.adCount == 0) {
				lockView.setIcon(R.drawable.ic_lock_invite);
				lockView.setText("￥2.0");
			} else if (activity.adList.get(position).getType()
					.equals("2")) {
				lockView.setIcon(R.drawable.ic_lock_download);
				lockView.setText("￥"
						+ activity.adList.get(position).getLeftText());
			} else {
				lockView.setIcon(R.drawable.ic_lock_web);
				lockView.setText("￥"
						+ activity.adList.get(position).getLeftText());
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
