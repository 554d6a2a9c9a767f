package com.pelvodex.lockscreen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvodex.lockscreen.util.PreferenceHelper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import host.SentBroadcasts;
import stubserver.StubServer;

/** The base of the tests: the app under Robolectric, talking to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLockApplication.class, shadows = SentBroadcasts.class)
public abstract class AppTest {

	protected static final StubServer server = StubServer.start(Integer.getInteger("http.proxyPort"));

	private static int phones = 0;

	/** A phone number no other test has used in this run. */
	protected static String newPhone() {
		return String.format("139%04d%04d", ProcessHandle.current().pid() % 10000, ++phones);
	}

	/** Runs the main looper until the condition holds, failing after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper.idleMainLooper();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/** Waits for the toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the activity to start another one and returns that one's class name. */
	protected static String started(Activity activity) {
		return waitForStarted(activity).getComponent().getClassName();
	}

	protected static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	protected static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	protected static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}
}
