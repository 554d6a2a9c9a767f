/*
 * Tests the reward flow for task apps. A click reaches the page's dyk interface, the task app is
 * launched, and DetectionService is started with the package to time it. The before method
 * registers the task app with a launcher activity and opens the task page while signed in, and the
 * after method destroys any timing service a test built. Outcomes are read from the latest dialog,
 * toasts, the page's javascript: calls and the application's broadcasts.
 */
package com.pelvodex.lockscreen.util;

import static org.junit.Assert.*;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.*;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.SignedInTest;
import com.pelvodex.lockscreen.ui.WebActivity;
import com.pelvodex.lockscreen.ui.service.DetectionService;
import com.pelvodex.lockscreen.vo.AdDownBean;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class RewardTaskTest extends SignedInTest {

	/**
	 * The package and APK URL of the task app used by every test.
	 */
	private static final String APP = "com.demo.game", APK = "http://api.example/apk/game.apk";

	private final Application app = RuntimeEnvironment.getApplication();
	private WebActivity page;
	private ServiceController<DetectionService> service;

	/** The task app is installed, with a launcher Activity; the task page is open. */
	@Before
	public void installTaskAppAndOpenPage() throws Exception {
		ComponentName launcher = new ComponentName(APP, APP + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher filter lets a launch intent resolve for the package, so the task can open
		// the app.
		Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		signIn();
		page = openPage(TASK_PAGE);
	}

	@After
	public void stopTiming() {
		if (service != null) service.destroy();
	}

	/** Waits for the task app to be opened and for its timing (DetectionService) to start, and runs that. */
	private void timeOpenedApp() {
		// The started activity must belong to the task app, and the next service must be the
		// timing one for the same package. The service is then created and started with that
		// intent.
		assertEquals(APP, waitForStarted(page).getComponent().getPackageName());
		Intent timing = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(DetectionService.class.getName(), timing.getComponent().getClassName());
		assertEquals(APP, timing.getStringExtra("packagename"));
		service = Robolectric.buildService(DetectionService.class, timing).create().startCommand(0, 1);
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null while no dialog has been shown, so waitFor keeps polling.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private long sent(String action) {
		// Counts every broadcast sent so far with the given action.
		return Shadows.shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	@Test
	public void installedTaskAppRunToItsTimeEarnsTheReward() {
		// The task app is reported as a foreground process for the timing to find.
		RunningAppProcessInfo game = new RunningAppProcessInfo(APP, 2, null);
		game.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(game));
		// the page's arguments end with: prompt, run time (6 s: it is checked in the foreground from 5 s), sign-in flag
		dyk(page).clickDownload("61", "Game", APP, APK, "x", "0", "0", "6", "0");
		timeOpenedApp();
		// Reaching the run time shows the reward dialog and sends one UPDATE_MAIN_DATA broadcast.
		waitFor(() -> "成功获取 1.00 收益!".equals(dialogText()));
		assertEquals(1, sent("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA"));
	}

	@Test
	public void signInTaskEarnsTheSignInRewardAndMarksThePage() {
		// In this sign-in task, the last argument b9 is the id that the page is later told to mark
		// with setsignbbtcolor.
		dyk(page).signclickDownload("62", "71", "2", "Game", APP, APK, "x", "0", "1", "1", "b9");
		timeOpenedApp();
		waitFor(() -> "成功获取 0.10 收益!".equals(dialogText()));
		WebView web = page.findViewById(R.id.myweb);
		waitFor(() -> "javascript:setsignbbtcolor(\"b9\")".equals(Shadows.shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void leavingTheAppEarlyIsToldAndEarnsNothing() {
		// With an 8 s run time and no foreground process, the timing ends with a toast and the
		// service stops. No reward dialog broadcast is sent.
		dyk(page).clickDownload("63", "Game", APP, APK, "x", "0", "0", "8", "0");
		timeOpenedApp();
		waitForToast("您没有到达规定的运行时间呦");
		assertEquals(DetectionService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(0, sent("com.pelvodex.lockscreen.ui.WebActivity.DIALOG"));
	}

	@Test
	public void anAppWithNoTaskEndsItsTimingAndDoesNotSpin() throws Exception {
		// For a package with no task, the thread must end within 2 s on its own. stopTask is
		// called afterwards so it cannot outlive the test.
		RewardTask timing = new RewardTask(app, "com.demo.untasked");
		timing.start();
		timing.join(2000);
		boolean ended = !timing.isAlive();
		timing.stopTask();
		assertTrue(ended);
	}

	@Test
	public void aJustInstalledTaskAppOpens() {
		// the manifest's receiver, as the system delivers the broadcast (with the package as its data)
		BroadcastReceiver receiver = Shadows.shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)).get(0);
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + APP));
		receiver.onReceive(app, added);
		// Without an entry in Constants.downloadedAds, the installed package is ignored. Once it
		// is recorded, the receiver launches the app and starts its timing.
		assertNull(nextStarted());
		Constants.downloadedAds.put(APP, new AdDownBean());
		receiver.onReceive(app, added);
		assertEquals(APP, waitForStarted(page).getComponent().getPackageName());
		assertEquals(APP, Shadows.shadowOf(app).getNextStartedService().getStringExtra("packagename"));
	}
}
