/*
 * Runs the lock screen from the broadcasts that start its service through to slide gestures on the
 * lock activity, against a server user. Boot starts LockService, and screen off then starts
 * LockActivity and LockADService. syncAds runs that sync until three ads and one downloaded image
 * are stored. Sliding right past the threshold finishes the activity and claims an unlock reward,
 * sliding left opens the current page's target, and earned reads the server total back. Other
 * tests cover stored ads while offline, invite pages when there are no ads, and the service
 * restarting only while Constants.lockEnabled is on.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.net.AdStoreLocator;
import com.pelvodex.lockscreen.ui.service.LockADService;
import com.pelvodex.lockscreen.ui.service.LockService;
import com.pelvodex.lockscreen.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LockScreenTest extends AppTest {

	/**
	 * Starts caused by broadcasts are recorded on the application, not on any activity, so they
	 * are read through this shadow.
	 */
	private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

	/** Drags the slider's handle by dx px and lets go. */
	private static void slide(LockActivity lock, float dx) {
		View handle = lock.unlockView.findViewById(R.id.indication);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// The events go to the handle. Down is at x=200, and move and up are at 200+dx with
			// y=10; dx = -(SLIDE_THRESHOLD + 20), for example, ends 20 px past the threshold to
			// the left.
			handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 200 : 200 + dx, 10, 0));
		}
	}

	private static String text(View view) {
		return ((TextView) view.findViewById(R.id.lock_text)).getText().toString();
	}

	private static void syncAds() {
		Robolectric.buildService(LockADService.class).create().startCommand(0, 1);
		// Waits for exactly three stored ads and for 103.jpg in downImageDir before any lock
		// activity is built from them.
		waitFor(() -> AdStoreLocator.getAdStore().findAll() != null && AdStoreLocator.getAdStore().findAll().size() == 3
				&& new File(Constants.downImageDir + "103.jpg").exists());
	}

	private static String earned(ServerUser user) {
		// Returns the server's running total as text, for example "0.02" after one unlock reward.
		return user.request("http://api.service.example/v1/earning.php").optJSONObject("data").optString("sumrmb");
	}

	private void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		waitFor(() -> true);
	}

	@Test
	public void screenOffShowsAdPagesAndSlideRightClaimsUnlockReward() {
		ServerUser user = ServerUser.signedIn();
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// Robolectric only records a service start, so the test creates and starts LockService
		// itself before sending screen off.
		Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		broadcast(Intent.ACTION_SCREEN_OFF);
		// The lock activity's intent is kept, and the activity is built from it after the ads are
		// synced.
		Intent lockIntent = app.getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
		assertEquals(LockADService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		syncAds();

		LockActivity lock = start(LockActivity.class, lockIntent);
		assertTrue(((TextView) lock.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		// The time must be two digit pairs joined by a colon; the date must be two digit pairs
		// joined by a dash, then whitespace and a word.
		assertTrue(((TextView) lock.findViewById(R.id.tv_date)).getText().toString().matches("\\d\\d-\\d\\d\\s+\\S+"));
		assertEquals(3, lock.viewPager.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("￥" + lock.adList.get(i).getLeftText(), text(lock.lockViews.get(i)));
		}
		// The right side of the slider shows the unlock reward that the right slide credits below.
		assertEquals("￥0.02", text(lock.unlockView.getRightImg()));

		// Half the threshold leaves the activity open; the threshold plus 20 px finishes it.
		slide(lock, LockActivity.SLIDE_THRESHOLD / 2);
		assertFalse(lock.isFinishing()); // a short drag springs back
		slide(lock, LockActivity.SLIDE_THRESHOLD + 20);
		assertTrue(lock.isFinishing());
		waitForToast("0.02 credited");
		assertEquals("0.02", earned(user));
	}

	@Test
	public void slideLeftOpensTheAdAndClaimsOnlyWebAdRewards() {
		ServerUser user = ServerUser.signedIn();
		syncAds();
		// Type "2" runs first, so the total is still 0.00 when it is checked; reversed, the "1"
		// credit would already count. Finding each type by scanning relies on the three synced ads
		// including both types.
		for (String type : new String[] { "2", "1" }) {
			LockActivity lock = start(LockActivity.class);
			int page = 0;
			while (!type.equals(lock.adList.get(page).getType())) page++;
			lock.viewPager.setCurrentItem(page, false);
			slide(lock, -(LockActivity.SLIDE_THRESHOLD + 20));
			assertTrue(lock.isFinishing());
			Intent web = Shadows.shadowOf(lock).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(lock.adList.get(page).getURL(), web.getStringExtra("URL"));
			String amount = lock.adList.get(page).getLeftText();
			if (type.equals("2")) {
				waitFor(() -> true);
				assertNull(ShadowToast.getLatestToast());
				assertEquals("0.00", earned(user));
			} else {
				waitForToast(amount + " credited");
				assertEquals(amount, earned(user));
			}
		}
	}

	@Test
	public void storedAdsShownWhileOffline() {
		ServerUser.signedIn();
		syncAds();
		// With no active network the device looks offline, so the three pages must come from the
		// ads stored by syncAds.
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		LockActivity lock = start(LockActivity.class);
		assertEquals(3, lock.viewPager.getAdapter().getCount());
		assertEquals("￥" + lock.adList.get(0).getLeftText(), text(lock.lockViews.get(0)));
	}

	@Test
	public void withoutAdsThreeInvitePages() {
		ServerUser user = ServerUser.signedIn();
		LockActivity lock = start(LockActivity.class);
		assertEquals(3, lock.viewPager.getAdapter().getCount());
		// With no ads synced there are three invite pages, and the third shows ￥2.00.
		assertEquals("￥2.00", text(lock.lockViews.get(2)));
		// A left slide on an invite page opens the share screen instead of a web page.
		slide(lock, -(LockActivity.SLIDE_THRESHOLD + 20));
		assertEquals(ShareFriendActivity.class.getName(), Shadows.shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

		LockActivity again = start(LockActivity.class);
		slide(again, LockActivity.SLIDE_THRESHOLD + 20);
		assertTrue(again.isFinishing());
		// A right slide finishes the invite screen but credits nothing.
		assertEquals("0.00", earned(user));
	}

	@Test
	public void lockServiceRunsOnlyWhileSwitchedOn() {
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// Destroying a created LockService records a new start of it, which shows up as the
		// restart.
		Robolectric.buildService(LockService.class).create().destroy(); // killed: starts again
		assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		// With the switch off, neither user present nor destroying the service may record a start;
		// assertNull checks both at once.
		Constants.lockEnabled = false;
		broadcast(Intent.ACTION_USER_PRESENT);
		Robolectric.buildService(LockService.class).create().destroy();
		assertNull(app.getNextStartedService());
	}
}
