package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvodex.lockscreen.SignedInTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

public class DuiBaActivityTest extends SignedInTest {

	@Test
	public void exchangeOpensTheMallWithItsColoursTitleAndBack() throws Exception {
		DuiBaActivity activity = start(DuiBaActivity.class, mainMenu(1));
		ShadowWebView web = Shadows.shadowOf(activity.webView);
		assertEquals("http://lockscreen.example/v1/duiba/duiba_entry.php?", web.getLastLoadedUrl());
		ViewGroup bar = (ViewGroup) ((ViewGroup) activity.webView.getParent()).getChildAt(0);
		assertEquals(Color.parseColor("#3A3949"), ((ColorDrawable) bar.getBackground()).getColor());

		web.getWebChromeClient().onReceivedTitle(activity.webView, "Mall");
		TextView title = (TextView) bar.getChildAt(1);
		assertEquals("Mall", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());

		backGoesBackThenCloses(activity, activity.webView, bar.getChildAt(0));
	}
}
