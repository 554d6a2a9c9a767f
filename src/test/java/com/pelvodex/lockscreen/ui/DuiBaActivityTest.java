/*
 * Checks the exchange entry opened from the main menu. The activity must load the exchange page
 * with the signed-in uid and phone as query parameters, draw a coloured bar above the page, and
 * copy the page's title into that bar in white.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvodex.lockscreen.SignedInTest;
import com.pelvodex.lockscreen.util.Constants;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

public class DuiBaActivityTest extends SignedInTest {

	@Test
	public void exchangeOpensTheMallWithItsColoursTitleAndBack() throws Exception {
		DuiBaActivity activity = start(DuiBaActivity.class, mainMenu(1));
		ShadowWebView web = Shadows.shadowOf(activity.webView);
		assertTrue(web.getLastLoadedUrl().startsWith("http://lockscreen.example/v1/duiba/duiba_entry.php?uid="
				+ Constants.uid + "&xphone=" + Constants.phone + "&"));
		// The bar is the first child of the web view's parent, so this lookup depends on the bar
		// coming before the web view in that container.
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.webView.getParent()).getChildAt(0);
		assertEquals(Color.parseColor("#3A3949"), ((ColorDrawable) bar.getBackground()).getColor());

		// Titles reach the bar only through the chrome client, so the test calls it as a loading
		// page would.
		web.getWebChromeClient().onReceivedTitle(activity.webView, "Mall");
		TextView title = (TextView) bar.getChildAt(1);
		assertEquals("Mall", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());

		backGoesBackThenCloses(activity, activity.webView, bar.getChildAt(0));
	}
}
