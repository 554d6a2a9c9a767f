/*
 * Robolectric tests for WebActivity, the in-app page that loads a URL with the device parameters
 * appended and exposes a JavaScript interface named dyk. Each test starts signed in through
 * SignedInTest and opens the page with start or openPage. It then reads the shadow WebView's last
 * loaded URL to see what the activity did: the address it built, the javascript: calls it made
 * after broadcasts, or that it finished. The parameter test also checks HttpServiceImpl.buildUrl,
 * whose query follows the same uid and token rules as the page URL.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.SignedInTest;
import com.pelvodex.lockscreen.service.impl.HttpServiceImpl;
import com.pelvodex.lockscreen.util.DeviceInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebActivityTest extends SignedInTest {

	@Test
	public void startEarningLoadsThePageAndAnswersItsBroadcasts() throws Exception {
		WebActivity activity = start(WebActivity.class, mainMenu(0));
		ShadowWebView web = Shadows.shadowOf(activity.webView);
		// The expected address is the task page, a question mark and the full device parameter
		// string, because the page has no query of its own.
		String page = TASK_PAGE + "?" + DeviceInfo.getInstance(activity).buildFullParams();
		assertEquals(page, web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("dyk") instanceof JSinterface);
		assertEquals("开始赚钱", activity.titleView.getText().toString());

		// pull to refresh: the page loads again, and when it has loaded the loading view goes
		web.performSuccessfulPageLoadClientCallbacks();
		// Clearing the shadow's lastUrl means the next assertion can only pass if the refresh
		// loaded the page again, not because the first load is still recorded.
		ReflectionHelpers.setField(web, "lastUrl", null);
		// SwipeRefreshLayout keeps its listener in the private mListener field, so calling
		// onRefresh on it triggers a refresh without a touch gesture.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeRefresh, "mListener").onRefresh();
		assertEquals(page, web.getLastLoadedUrl());
		// The loading view is hidden asynchronously, so the check polls with waitFor instead of
		// asserting at once.
		waitFor(() -> activity.loadingView.getVisibility() == View.GONE);

		// The activity registers receivers for three broadcasts. DIALOG shows its message in a
		// dialog, while SUBSUCC and SIGNSUBSUCC turn bbt_id into a javascript: call on the page,
		// so bbt_id 7 yields setdetailcolor("7").
		activity.sendBroadcast(new Intent("com.pelvodex.lockscreen.ui.WebActivity.DIALOG").putExtra("message", "hello"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("hello", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		activity.sendBroadcast(new Intent("com.pelvodex.lockscreen.ui.WebActivity.SUBSUCC").putExtra("bbt_id", "7"));
		waitFor(() -> "javascript:setdetailcolor(\"7\")".equals(web.getLastLoadedUrl()));
		activity.sendBroadcast(new Intent("com.pelvodex.lockscreen.ui.WebActivity.SIGNSUBSUCC").putExtra("bbt_id", "8"));
		waitFor(() -> "javascript:setsignbbtcolor(\"8\")".equals(web.getLastLoadedUrl()));

		// The shared helper checks the back key and the title bar's left icon against this
		// WebView.
		backGoesBackThenCloses(activity, activity.webView, activity.findViewById(R.id.iv_left_icon));
	}

	@Test
	public void deviceParametersJoinTheUrlWithTheRightSeparator() throws Exception {
		String uid = signIn(), page = "http://api.example/help/earn.html", api = "http://api.example/v1/a.php";
		// The parameters begin with uid and then ximei, which carries the IMEI the test
		// environment reports, each followed by an ampersand.
		String params = "uid=" + uid + "&ximei=860000000000001&";
		assertTrue(Shadows.shadowOf(openPage(page).webView).getLastLoadedUrl().startsWith(page + "?" + params));
		// A page that already has a query (?id=3) gets an ampersand before the parameters rather
		// than a second question mark.
		assertTrue(Shadows.shadowOf(openPage(page + "?id=3").webView).getLastLoadedUrl().startsWith(page + "?id=3&" + params));
		assertTrue(Shadows.shadowOf(openPage(page).webView).getLastLoadedUrl().contains("&xversioncode=1&token="));

		HttpServiceImpl http = (HttpServiceImpl) HttpServiceImpl.getInstance();
		// buildUrl includes the stored token, so the check waits until DeviceInfo has one.
		waitFor(() -> DeviceInfo.getInstance(RuntimeEnvironment.getApplication()).getToken() != null);
		// Values are form-encoded, so "a b&c" becomes a+b%26c and the space and ampersand cannot
		// split the parameter. The caller's names come after its own query and before uid and
		// token, and the version fields close the URL.
		String url = http.buildUrl(api + "?x=1", new String[] { "q" }, new String[] { "a b&c" });
		assertTrue(url, url.startsWith(api + "?x=1&q=a+b%26c&uid=" + uid + "&token="));
		assertTrue(url, url.endsWith("&xversioncode=1&xversionname=1.0"));
		// With no names, no values and no query, the URL gets a question mark followed directly by
		// uid.
		assertTrue(http.buildUrl(api, null, null).startsWith(api + "?uid=" + uid + "&token="));
	}

	@Test
	public void onlyBackClosesThePageAndAPageNeedsAnAddress() {
		signIn();
		WebActivity activity = openPage(TASK_PAGE);
		// A key other than back, here volume up, must leave the page open.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(activity.isFinishing());

		// An intent without a URL extra makes the activity finish at once and show a toast saying
		// the address is empty.
		WebActivity noAddress = start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
		assertTrue(noAddress.isFinishing());
		assertEquals("网址不能为空", ShadowToast.getTextOfLatestToast());
	}
}
