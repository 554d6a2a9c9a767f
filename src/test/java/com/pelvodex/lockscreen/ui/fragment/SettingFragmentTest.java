/*
 * Tests for SettingFragment's lock switch and help links, run from MainActivity. The switch state
 * lives in the islock preference: SplashActivity copies it into Constants.lockEnabled, and the
 * main screen starts LockService when it is on. Flipping the switch updates the preference, starts
 * or stops LockService, shows a toast and swaps the switch icon. The help links open a page
 * activity whose URL extra names the help page.
 */
package com.pelvodex.lockscreen.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.ui.MainActivity;
import com.pelvodex.lockscreen.ui.SplashActivity;
import com.pelvodex.lockscreen.ui.service.LockService;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends AppTest {

	/**
	 * The application's shadow, used to take the services it started or stopped in the order they
	 * happened.
	 */
	private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
	private final PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * Taps the settings icon and waits until the main content container holds the settings
	 * fragment, because the swap is not checked synchronously.
	 */
	private static SettingFragment openSettings(MainActivity main) {
		click(main.getWindow().getDecorView(), R.id.iv_setting);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main_content) instanceof SettingFragment);
		return (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_main_content);
	}

	/** Flips the switch; returns the icon it then shows. */
	private static int flip(SettingFragment setting) {
		click(setting.getView(), R.id.lirl_lock);
		// The icon is the iv_right child of the lock row, and the resource id its drawable was
		// created from tells on from off.
		ImageView icon = setting.getView().findViewById(R.id.lirl_lock).findViewById(R.id.iv_right);
		return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static String pageUrl(MainActivity main) {
		// Each call consumes the next started activity from the shadow's queue, so calls must
		// follow the clicks in the same order.
		return Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("URL");
	}

	@Test
	public void switchOffFaqAndWhitelistPages() {
		ServerUser.signedIn();
		MainActivity main = start(MainActivity.class);
		// For a freshly signed-in user, the main screen starts the lock service.
		assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		SettingFragment setting = openSettings(main);
		assertEquals(R.drawable.btn_setting_switch_off, flip(setting));
		assertEquals("锁屏已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(LockService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		assertFalse(prefs.getBoolean("islock", true));

		GridView faq = setting.gv_girdview;
		// The FAQ grid is filled from the server, so the test waits for its two entries; the
		// second opens the withdraw help page.
		waitFor(() -> faq.getChildCount() == 2);
		assertTrue(faq.getChildAt(1).performClick());
		assertEquals("http://api.example/help/withdraw.html", pageUrl(main));
		// The phone row opens the help index page.
		click(setting.getView(), R.id.lirl_phone);
		assertEquals("http://api.example/help/", pageUrl(main));
	}

	@Test
	public void switchStateIsReadAtNextStart() {
		ServerUser.signedIn();
		// The preference is written before SplashActivity runs, because the splash is where it is
		// read into Constants.lockEnabled.
		prefs.putBoolean("islock", false);
		start(SplashActivity.class);
		assertFalse(Constants.lockEnabled);
		MainActivity main = start(MainActivity.class);
		assertNull(app.getNextStartedService()); // no lock service while switched off
		SettingFragment setting = openSettings(main);
		assertEquals(R.drawable.btn_setting_switch_on, flip(setting));
		assertEquals("锁屏已开启", ShadowToast.getTextOfLatestToast());
		assertEquals(LockService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertTrue(prefs.getBoolean("islock", false));
	}
}
