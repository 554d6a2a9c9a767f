/*
 * Checks the main screen against a server user: the three money figures after a reward is posted,
 * where each grid entry leads, the settings fragment and the right drawer closing on back,
 * pressing back twice to exit, and a reload broadcast that adds a second reward. Other tests cover
 * a uid the server rejects, which sends the user to login, and empty amounts from the server,
 * which leave the screen open.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.GridView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.ui.fragment.SettingFragment;
import com.pelvodex.lockscreen.util.Constants;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class MainScreenTest extends AppTest {

	/** Robolectric draws no frames: runs the drawer's slide to its end. */
	public static void settle(DrawerLayout drawer) {
		// Each of the 60 steps moves looper time by 16 ms (about 960 ms in all) and then calls
		// computeScroll, so the drawer's scroller advances.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
	}

	private static void back(MainActivity main) {
		// Back is sent as a press and then a release, so both the key-down and key-up back
		// handling see it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void earningsMenuSettingsDrawerBackAndReload() {
		ServerUser user = ServerUser.signedIn();
		// One 0.25 reward posted before the screen opens makes the total, today and withdrawable
		// figures all read 0.25.
		user.request("http://api.example/v1//home/subrightreward.php", "money", "0.25");
		MainActivity main = start(MainActivity.class);
		waitFor(() -> "0.25".equals(main.totalMoneyText.getText().toString()));
		assertEquals("0.25", main.todayMoneyText.getText().toString());
		assertEquals("0.25", main.withdrawableText.getText().toString());

		GridView grid = main.findViewById(R.id.gv_main);
		Class<?>[] screens = { WebActivity.class, DuiBaActivity.class, RewardDetailActivity.class, DuiBaActivity.class,
				UserCenterActivity.class, ShareFriendActivity.class };
		Intent[] opened = new Intent[6];
		for (int i = 0; i < 6; i++) {
			// Items 0 to 5 are clicked in order; items 1 and 3 both open DuiBaActivity, but with
			// different URLs.
			grid.performItemClick(grid.getChildAt(i), i, i);
			opened[i] = Shadows.shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
		}
		// The extra keys differ: WebActivity reads "URL" and DuiBaActivity reads "url".
		assertEquals("http://lockscreen.example/v1/common/eggapp_controller.php?", opened[0].getStringExtra("URL"));
		assertEquals("http://lockscreen.example/v1/duiba/duiba_change_list.php?", opened[3].getStringExtra("url"));

		click(main.getWindow().getDecorView(), R.id.iv_setting);
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main_content) instanceof SettingFragment);
		back(main);
		// Back pops the settings fragment and leaves the content container empty.
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_main_content) == null);

		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		click(main.getWindow().getDecorView(), R.id.iv_msgtip);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.fl_right_mume)));
		// Back first closes the drawer. With nothing open, the next back only shows a toast, and a
		// second back finishes the screen.
		back(main);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.fl_right_mume)));
		back(main);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());

		// A second 0.50 reward plus the UPDATE_MAIN_DATA broadcast must bring the total to 0.25 +
		// 0.50 = 0.75 without a restart.
		user.request("http://api.example/v1//home/subrightreward.php", "money", "0.50");
		main.sendBroadcast(new Intent("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA"));
		waitFor(() -> "0.75".equals(main.totalMoneyText.getText().toString()));
	}

	@Test
	public void earningsRefusedByServerOpensLogin() {
		// Both the stored preference and Constants hold uid 1, so the screen's first server
		// request fails.
		prefs().putString(Constants.uidKey, "1");
		Constants.uid = "1"; // a uid the server does not know
		MainActivity main = start(MainActivity.class);
		assertEquals(LoginActivity.class.getName(), started(main));
		assertEquals("please sign in", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
	}

	@Test
	public void emptyAmountsFromServerKeepMainScreen() {
		ServerUser.signedIn();
		MainActivity main = start(MainActivity.class);
		// Empty strings for todrmb, sumrmb and surrmb must not finish the activity.
		new MainBalanceResponseHandler(main).onSuccess("{\"status\":\"1\",\"data\":{\"todrmb\":\"\",\"sumrmb\":\"\",\"surrmb\":\"\"}}");
		assertFalse(main.isFinishing());
	}
}
