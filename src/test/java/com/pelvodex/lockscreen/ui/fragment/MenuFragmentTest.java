/*
 * Tests for MenuFragment, the drawer's message list, run against a server where registering
 * friends under the user's uid fills that user's messages. Messages arrive a page at a time.
 * Scrolling to the end of the ExpandableListView asks for the next page, and an UPDATE_MAIN_DATA
 * broadcast starts over from the first. The tests read the fragment's dataCount, page and isLoad
 * fields and MainActivity's message tip to see what paging, refreshing and clearing did.
 */
package com.pelvodex.lockscreen.ui.fragment;

import static com.pelvodex.lockscreen.ui.MainScreenTest.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.ui.MainActivity;
import com.pelvodex.lockscreen.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

public class MenuFragmentTest extends AppTest {

	/**
	 * Finds the fragment in the fl_right_mume container and returns only after its first page has
	 * arrived, so callers never assert on an empty count.
	 */
	private static MenuFragment menu(MainActivity main) {
		MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_right_mume);
		waitFor(() -> menu.dataCount > 0);
		return menu;
	}

	private static void scrollToEnd(ExpandableListView list) {
		// Scrolls in 50-pixel steps until the list cannot move further down, which is what makes
		// the fragment ask for its next page.
		while (list.canScrollList(1)) {
			list.scrollListBy(50);
		}
		waitFor(() -> true);
	}

	@Test
	public void messagesPagedThenClearedOnServer() {
		ServerUser user = ServerUser.signedIn();
		for (int i = 0; i < 8; i++) {
			ServerUser.register(newPhone(), user.uid); // each invited friend sends the user a message
		}
		MainActivity main = start(MainActivity.class);
		MenuFragment menu = menu(main);
		// The first page holds 10 of the user's 11 messages, and the date keys lead with today's
		// date.
		assertEquals(10, menu.dataCount);
		assertEquals(LocalDate.now().toString(), menu.keys.get(0));
		assertEquals(View.GONE, menu.iv_not_message.getVisibility());

		// The first scroll fetches the eleventh message from page two. The next moves the fragment
		// to page 3 with isLoad set, and a further scroll must not advance it.
		scrollToEnd(menu.expandableListView);
		waitFor(() -> menu.dataCount == 11);
		scrollToEnd(menu.expandableListView);
		waitFor(() -> menu.isLoad && menu.page == 3);
		scrollToEnd(menu.expandableListView);
		assertEquals(3, menu.page); // the server's last page ends the paging

		// Clearing takes the clear icon and then the confirm button. Afterwards the empty-list
		// image shows and the server's message endpoint answers status 0 for page 1.
		click(menu.getView(), R.id.iv_clear);
		click(menu.getView(), R.id.btn_del);
		waitForToast("11 messages deleted");
		assertEquals(View.VISIBLE, menu.iv_not_message.getVisibility());
		assertEquals("0", user.request("http://api.example/v1/center_message.php", "page", "1").optString("status"));
	}

	@Test
	public void refreshPagesAgainFromPageTwo() {
		ServerUser user = ServerUser.signedIn();
		for (int i = 0; i < 8; i++) {
			ServerUser.register(newPhone(), user.uid);
		}
		MainActivity main = start(MainActivity.class);
		MenuFragment menu = menu(main);
		scrollToEnd(menu.expandableListView);
		waitFor(() -> menu.dataCount == 11);
		// The refresh reloads from page 1, which drops the count back to 10. The following scroll
		// must fetch page two again, which shows the page counter was reset.
		main.sendBroadcast(new Intent("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA"));
		waitFor(() -> menu.dataCount == 10);
		scrollToEnd(menu.expandableListView);
		waitFor(() -> menu.dataCount == 11);
	}

	@Test
	public void newMessageTipShowsOnlyMessagesNewerThanSeen() {
		ServerUser user = ServerUser.signedIn();
		// Built with a controller so the activity can later be taken through pause, stop and
		// destroy.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = first.get();
		menu(main);
		assertEquals(View.VISIBLE, main.getMsgTipView().getVisibility());
		DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
		// Tapping the tip opens the drawer, and settle lets each drawer animation finish. Once the
		// messages have been seen, the tip is hidden.
		click(main.getWindow().getDecorView(), R.id.iv_msgtip);
		settle(drawer);
		drawer.closeDrawers();
		settle(drawer);
		assertEquals(View.GONE, main.getMsgTipView().getVisibility());
		first.pause().stop().destroy(); // keeps the newest id seen

		start(SplashActivity.class); // the next start reads it
		MainActivity again = start(MainActivity.class);
		MenuFragment menu = menu(again);
		assertEquals(View.GONE, again.getMsgTipView().getVisibility());

		// One more invited friend makes a fourth message, newer than the id kept from the earlier
		// run, so the tip shows again.
		ServerUser.register(newPhone(), user.uid);
		again.sendBroadcast(new Intent("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA"));
		waitFor(() -> menu.dataCount == 4);
		assertEquals(View.VISIBLE, again.getMsgTipView().getVisibility());
	}
}
