/*
 * Checks where the app goes after the splash screen and how the intro pages animate. The splash
 * stays open until two seconds of main-looper time have passed, then finishes. It starts the intro
 * pages on first launch, login when no uid is stored, and main when a uid is stored, loading uid
 * and phone into Constants. advance steps the paused main looper one task at a time so the intro
 * animations can be sampled part-way, and the last intro page's button opens login.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DensityUtil;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

public class StartRouteTest extends AppTest {

	private static String routeAfterSplash() {
		SplashActivity splash = start(SplashActivity.class);
		assertFalse(splash.isFinishing());
		// Before this idle the splash must not be finishing; two seconds of idling runs its
		// delayed route.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void firstLaunchOpensIntroPagesOnce() {
		assertEquals(BootPagerActivity.class.getName(), routeAfterSplash());
		// The first route stores the first-open flag as false, so the next launch skips the intro.
		assertFalse(prefs().getBoolean(Constants.firstOpenKey, true));
	}

	@Test
	public void laterLaunchOpensLoginWithoutStoredUidElseMain() {
		prefs().putBoolean(Constants.firstOpenKey, false);
		assertEquals(LoginActivity.class.getName(), routeAfterSplash());
		// Storing a uid and phone switches the route to main, which also loads both into
		// Constants.
		prefs().putString(Constants.uidKey, "10001");
		prefs().putString(Constants.phoneKey, "13900000000");
		assertEquals(MainActivity.class.getName(), routeAfterSplash());
		assertEquals("10001", Constants.uid);
		assertEquals("13900000000", Constants.phone);
	}

	/**
	 * Runs the main looper's tasks due in the next ms milliseconds one by one (idling for a time
	 * spins while the pages' nineoldandroids animators leave a traversal barrier at the head).
	 */
	private static void advance(long ms) {
		// end is an uptime in milliseconds; at 5000 ms with ms = 1000, for example, tasks due up
		// to 6000 ms run.
		long end = SystemClock.uptimeMillis() + ms;
		ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
		// A zero next time means nothing is queued and ends the loop. Each task run may queue
		// later frames, which the loop then checks against end.
		for (Duration next; !(next = looper.getNextScheduledTaskTime()).isZero() && next.toMillis() <= end;) {
			looper.runOneTask();
		}
	}

	@Test
	public void introPagesSwipeWithAnimationsAndLastOpensLogin() {
		BootPagerActivity pager = start(BootPagerActivity.class);
		advance(1000); // part-way: the man slides up from 120 dp below to 0 from 200 ms on, in 1400 ms
		BootPagerActivity.PageViews first = (BootPagerActivity.PageViews) pager.viewPager.getChildAt(0).getTag();
		float man = first.manView.getTranslationY();
		// The bounds are exclusive: 0 or the full 120 dp would mean the slide had finished or not
		// yet started.
		assertTrue("man at " + man, man > 0 && man < DensityUtil.dip2px(pager, 120));
		pager.viewPager.setCurrentItem(1);
		advance(600); // the sea slides up from the status bar's height to 0 in 1100 ms
		BootPagerActivity.PageViews second = (BootPagerActivity.PageViews) pager.viewPager.getChildAt(1).getTag();
		float sea = second.seaView.getTranslationY();
		assertTrue("sea at " + sea, sea > 0 && sea < pager.statusBarHeight);
		pager.viewPager.setCurrentItem(2);
		advance(2600);
		BootPagerActivity.PageViews last = (BootPagerActivity.PageViews) pager.viewPager.getChildAt(2).getTag();
		assertEquals(View.VISIBLE, last.roadView.getVisibility()); // hidden when page 1 was selected
		assertEquals(View.VISIBLE, last.finishButton.getVisibility());
		// The button's fade must have reached full opacity, within 0.01.
		assertEquals(1f, last.finishButton.getAlpha(), 0.01f);
		// The click must reach a listener, open login and finish the pager.
		assertTrue(last.finishButton.performClick());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(pager.isFinishing());
	}
}
