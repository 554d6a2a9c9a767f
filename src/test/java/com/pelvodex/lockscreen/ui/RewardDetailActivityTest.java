/*
 * Posts eleven rewards for one user and checks the reward detail screen. All eleven group under
 * today's date in a single grid with the newest first. Paging reaches page 3, and scrolling after
 * that loads nothing more.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.ServerUser;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

public class RewardDetailActivityTest extends AppTest {

	@Test
	public void rewardsByDateLoadPageAfterPageUntilTheLast() {
		ServerUser user = ServerUser.signedIn();
		// i from 1 to 11 gives the amounts "0.11" through "0.21".
		for (int i = 1; i <= 11; i++) {
			user.request("http://api.example/v1//home/subrightreward.php", "money", "0." + (10 + i));
		}
		RewardDetailActivity detail = start(RewardDetailActivity.class);
		String today = LocalDate.now().toString();
		waitFor(() -> detail.childrenByGroup.containsKey(today) && detail.childrenByGroup.get(today).size() == 11);
		// currentPage is private, so it is read by reflection; page 3 is where paging is expected
		// to stop for eleven rewards.
		waitFor(() -> detail.loading && (int) ReflectionHelpers.getField(detail, "currentPage") == 3);
		assertEquals(1, detail.groupTitles.size());
		assertEquals(View.GONE, detail.noMessageView.getVisibility());
		GridView grid = (GridView) detail.detailList.getChildAt(2);
		assertEquals(11, grid.getAdapter().getCount());
		// The first cell holds 0.21, the last reward posted.
		assertTrue(((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString().contains("0.21"));

		// The scroll and relayout would trigger another load if more pages existed; currentPage
		// staying at 3 shows paging has ended.
		detail.detailList.scrollListBy(10);
		detail.detailList.requestLayout();
		waitFor(() -> true);
		assertEquals(3, (int) ReflectionHelpers.getField(detail, "currentPage")); // the last page ends the paging
	}
}
