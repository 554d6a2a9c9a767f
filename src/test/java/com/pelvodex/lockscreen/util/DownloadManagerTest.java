/*
 * Tests for DownloadManager and ApkUtil, which fetch an ad's APK into Constants.downloadDir, name
 * it after the package with .apk, and check its MD5 against the one the ad carries before
 * installing or deleting it. DownloadManager shows a progress notification under the ad id, counts
 * running tasks and frees a slot when a download fails. ApkUtil refuses package names whose path
 * would resolve outside the download directory.
 */
package com.pelvodex.lockscreen.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.vo.AdDownBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class DownloadManagerTest extends AppTest {

	/**
	 * The MD5 hex that the last test asserts for a file holding the bytes written by write.
	 */
	private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";
	private final Application app = RuntimeEnvironment.getApplication();

	private static AdDownBean task(String packageName, String md5) {
		// The ad id 52 is also the notification id that onLoading looks up.
		return new AdDownBean("52", "Demo", packageName, "http://api.example/apk/demo.apk", md5, "0", "0", "0", "30");
	}

	@Test
	public void anApkWhoseMd5DiffersIsDeletedNotInstalled() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean[] progressShown = new boolean[1], done = new boolean[1];
		// The file is named after the package with .apk, inside the download directory.
		File apk = new File(Constants.downloadDir, "com.demo.other.apk");
		new DownloadManager(app).startDownload(task("com.demo.other", ABC_MD5), new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Records whether the notification for ad 52 was showing at any progress callback.
				progressShown[0] |= Shadows.shadowOf(nm).getNotification(52) != null;
			}

			@Override
			public void onSuccess(ResponseInfo<File> info) {
				done[0] = info.result.equals(apk);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		// The downloaded file does not match ABC_MD5, so success is reported with that file, but
		// the file is then deleted and no installer activity is started.
		waitFor(() -> done[0] && !apk.exists());
		assertTrue(progressShown[0]);
		assertNull(nextStarted());
	}

	@Test
	public void aFailedDownloadFreesItsSlotForTheRetry() {
		DownloadManager manager = new DownloadManager(app);
		// The URL points to a missing file. The task counts while it runs and is removed once the
		// failure toast appears.
		manager.startDownload(new AdDownBean("53", "Demo", "com.demo.gone", "http://api.example/apk/gone", ABC_MD5, "0", "0", "0", "30"), null);
		assertEquals(1, manager.getTaskCount());
		waitForToast("下载失败请重新下载");
		assertEquals(0, manager.getTaskCount());
	}

	@Test
	public void md5AndDownloadDirectoryRulesHold() throws Exception {
		write(new File(Constants.downloadDir, "com.demo.in.apk"));
		assertEquals(ABC_MD5, FileHasher.md5File(new File(Constants.downloadDir, "com.demo.in.apk")));
		assertTrue(ApkUtil.verifyApkMd5("com.demo.in", ABC_MD5));
		assertFalse(ApkUtil.verifyApkMd5("com.demo.in", ABC_MD5.replace('9', '8')));

		// package names that lead out of the download directory, also into a sibling named like it
		for (String name : new String[] { "../escape", "../Download2/x" }) {
			// Each name resolves outside the download directory, either upward or into a sibling
			// whose name starts the same way. The file is written with matching content, so only
			// the path rule can reject it.
			File outside = write(new File(Constants.downloadDir + "/" + name + ".apk"));
			// Verify, delete, install and download must all refuse: no match, the file is kept,
			// the missing-file toast appears, and no task is queued.
			assertFalse(name, ApkUtil.verifyApkMd5(name, ABC_MD5));
			ApkUtil.deleteApk(name);
			assertTrue(name, outside.exists());
			ApkUtil.installApk(app, name);
			assertEquals("文件不存在请重新下载", ShadowToast.getTextOfLatestToast());
			DownloadManager manager = new DownloadManager(app);
			manager.startDownload(task(name, ABC_MD5), null);
			assertEquals(0, manager.getTaskCount());
		}
		assertNull(nextStarted());
	}

	private static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		return Files.write(file.toPath(), "abc".getBytes()).toFile();
	}
}
