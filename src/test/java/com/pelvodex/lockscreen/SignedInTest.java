package com.pelvodex.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.pelvodex.lockscreen.ui.*;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** A test with a fresh account registered on the server, signed in as the app keeps it. */
public abstract class SignedInTest extends AppTest {

	/** Registers a fresh phone and stores its uid and phone as sign-in does; returns the uid. */
	protected static String signIn() {
		return ServerUser.signedIn().uid;
	}

	/** Signs in, opens the main screen, clicks its menu item and returns the Intent it starts. */
	protected static Intent mainMenu(int position) throws Exception {
		signIn();
		MainActivity main = start(MainActivity.class);
		((GridView) main.findViewById(R.id.gv_main)).performItemClick(null, position, position);
		return waitForStarted(main);
	}

	protected static final String TASK_PAGE = "http://lockscreen.example/v1/common/eggapp_controller.php";

	protected static WebActivity openPage(String url) {
		return start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", url));
	}

	/** The page's window.dyk. */
	protected static JSinterface dyk(WebActivity page) {
		return (JSinterface) Shadows.shadowOf((WebView) page.findViewById(R.id.myweb)).getJavascriptInterface("dyk");
	}

	/** The page's back button goes back in the page while it can, else closes the screen. */
	protected static void backGoesBackThenCloses(Activity screen, WebView page, View back) {
		ShadowWebView web = Shadows.shadowOf(page);
		web.setCanGoBack(true);
		assertTrue(back.performClick());
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(screen.isFinishing());
		web.setCanGoBack(false);
		assertTrue(back.performClick());
		assertTrue(screen.isFinishing());
	}
}
