/*
 * Drives the task page's JavaScript bridge object directly, as the page's script would, and checks
 * what each call opens: the invite screen, the picture-submission screen, dialog forms for app
 * accounts, game accounts and orders, and an app download handed to the installer. The helpers
 * sign in, open the page, fill in and submit the newest dialog, then wait for it to close and for
 * the page to receive the javascript call that marks the submitted item. Other tests cover forms
 * refused for missing fields, a bridge call made from a background thread, and failure responses
 * that close the progress dialog but keep the form.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.SignedInTest;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.FileHasher;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.MessageDigest;

public class JSinterfaceTest extends SignedInTest {

	/**
	 * Set by openTaskPage and read by submitted through its web view's last loaded URL, so
	 * openTaskPage must run before any submitted check.
	 */
	private WebActivity page;

	/**
	 * Signs in before opening the page, so the bridge sees the signed-in Constants.uid; returns
	 * the JSinterface that dyk gives for that page.
	 */
	private JSinterface openTaskPage() throws Exception {
		signIn();
		page = openPage(TASK_PAGE + "?ad=101");
		return dyk(page);
	}

	/** Fills in the form the page's call opened (ids and texts in pairs) and submits it. */
	private static Dialog form(Object... fields) {
		// Waits for the newest dialog to be showing, so a form that appears later, as after a call
		// from another thread, is still found.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog form = ShadowDialog.getLatestDialog();
		// Arguments alternate view id and text: form(R.id.order, "A-1001") fills one field, and
		// form() fills none and only clicks submit.
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// performClick returns true only if a click listener ran, so this also checks that submit
		// has one.
		assertTrue(form.findViewById(R.id.submit).performClick());
		return form;
	}

	/** The form closed after its submission; the page's item is marked and the toast returned. */
	private String submitted(Dialog form, String bbtId) {
		// The order matters: the form must close first, and then the page's last load must be
		// exactly the mark call for this item, for example javascript:setdetailcolor("b4") after
		// the order form.
		waitFor(() -> !form.isShowing());
		waitFor(() -> ("javascript:setdetailcolor(\"" + bbtId + "\")").equals(Shadows.shadowOf(page.webView).getLastLoadedUrl()));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pageTasksSubmitDownloadAndOpenApps() throws Exception {
		JSinterface dyk = openTaskPage();
		assertEquals(Constants.uid, dyk.returnParam("uid"));
		dyk.inviteFriend();
		assertEquals(ShareFriendActivity.class.getName(), started(page));

		// a picture from the gallery and a description
		dyk.submitImage("31", "41", "2", "describe the screen", "b1");
		// The bridge records the start on the page; the test builds the picture screen itself from
		// that recorded intent.
		ImgSubmitActivity images = start(ImgSubmitActivity.class, waitForStarted(page));
		// Inserts a gallery row and writes a real 40x40 PNG at the path the resolver reports in
		// its DATA column, so a file exists where the picked row points.
		ContentValues shot = new ContentValues();
		shot.put(Media.DISPLAY_NAME, "shot.png");
		Uri picked = images.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, shot);
		Cursor row = images.getContentResolver().query(picked, new String[] { Media.DATA }, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Clicking the first image slot starts a picker for a result, and the test answers it with
		// the inserted row's URI as data.
		click(images.getWindow().getDecorView(), R.id.img1);
		Intent pick = Shadows.shadowOf(images).getNextStartedActivityForResult().intent;
		Shadows.shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		type(images, R.id.descript, "done");
		click(images.getWindow().getDecorView(), R.id.submit);
		// the picture stays shown (and can be sent again) while the upload runs
		assertFalse(((BitmapDrawable) ((ImageButton) images.findViewById(R.id.img1)).getDrawable()).getBitmap().isRecycled());
		waitFor(images::isFinishing);
		// Only img1 was filled, and the toast counts 1 picture.
		assertEquals("submitted (1 pictures), waiting for review", ShadowToast.getTextOfLatestToast());

		// an app account, a game account, an order number
		dyk.submitAppAccount("31", "42", "3", "b2");
		// The last bridge argument, b2 to b4, is the item id that comes back in the mark call. An
		// app account needs an account and a password, a game account also needs serverstats, and
		// an order needs only the order number.
		assertEquals("提交成功", submitted(form(R.id.account, "player", R.id.password, "pw"), "b2"));
		dyk.submitGameAccount("31", "43", "4", "b3");
		assertEquals("提交成功，耐心等待审核", submitted(form(R.id.account, "player", R.id.password, "pw", R.id.serverstats, "east 1"), "b3"));
		dyk.submitOrder("31", "44", "5", "b4");
		assertEquals("提交成功", submitted(form(R.id.order, "A-1001"), "b4"));

		// a task app that is not installed: reported, downloaded, checked and handed to the installer
		String apk = "http://api.example/apk/demo.apk";
		// The expected MD5 comes from downloading the same URL here and hex-encoding its digest,
		// so the checksum passed to the app matches the served file.
		String md5 = FileHasher.toHex(MessageDigest.getInstance("MD5").digest(new URL(apk).openStream().readAllBytes()));
		// Calls nextStarted until it returns null, so the waitForStarted below sees the installer
		// intent rather than an earlier start.
		while (nextStarted() != null) {
		}
		dyk.clickDownload("51", "Demo", "com.demo.task", apk, md5, "0", "0", "30", "0");
		Intent installer = waitForStarted(page);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		// The installer gets <downloadDir>/<package>.apk, here com.demo.task.apk, typed as a
		// package archive.
		assertEquals(new File(Constants.downloadDir, "com.demo.task.apk").getPath(), installer.getData().getPath());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The running download is kept in Constants.downloadingAds under its package name, with
		// getDid already set.
		assertNotNull(Constants.downloadingAds.get("com.demo.task").getDid());
	}

	@Test
	public void emptyFormsAreRefused() throws Exception {
		JSinterface dyk = openTaskPage();
		dyk.submitImage("31", "41", "2", "describe the screen", "b1");
		ImgSubmitActivity images = start(ImgSubmitActivity.class, waitForStarted(page));
		type(images, R.id.descript, "no picture");
		// With a description but no picture, submitting shows the refusal toast and the screen
		// stays open.
		click(images.getWindow().getDecorView(), R.id.submit);
		assertEquals("请完善相关内容", ShadowToast.getTextOfLatestToast());
		assertFalse(images.isFinishing());

		dyk.submitAppAccount("31", "42", "3", "b2");
		// Each form leaves out one required field: the password for the app account, serverstats
		// for the game account, and the order number for the order.
		assertRefused(form(R.id.account, "player"), "请填写所需要的信息");
		dyk.submitGameAccount("31", "43", "4", "b3");
		assertRefused(form(R.id.account, "player", R.id.password, "pw"), "请填写所需要的信息");
		dyk.submitOrder("31", "44", "5", "b4");
		assertRefused(form(), "请填写订单号");
	}

	@Test
	public void formsOpenWhenThePageCallsOnItsOwnThread() throws Exception {
		JSinterface dyk = openTaskPage();
		// join returns once the bridge call has returned on its own thread; the form itself is
		// then found and filled on the test's thread.
		Thread bridge = new Thread(() -> dyk.submitOrder("31", "44", "5", "b4"));
		bridge.start();
		bridge.join();
		assertEquals("提交成功", submitted(form(R.id.order, "A-1001"), "b4"));
	}

	@Test
	public void aFailedSubmissionClosesItsProgressAndKeepsTheForm() throws Exception {
		JSinterface dyk = openTaskPage();
		dyk.submitImage("31", "41", "2", "describe the screen", "b1");
		ImgSubmitActivity images = start(ImgSubmitActivity.class, waitForStarted(page));
		Dialog form = new Dialog(page);
		form.show();
		ProgressDialog progress = new ProgressDialog(page);
		// The three callbacks share one form and one progress dialog. The progress dialog is shown
		// again before each round, so every handler's onFail is seen closing it.
		ResponseHandler[] handlers = { new GameAccountFullResponseHandler(null, progress, "b3", form),
				new SubmitSuccessCallback(null, "b2", progress, form), new OrderCheckCallback(null, "b4", progress, form) };
		for (ResponseHandler handler : handlers) {
			progress.show();
			handler.onFail("HTTP 500");
			assertFalse(progress.isShowing());
			assertTrue(form.isShowing());
			assertEquals("网络连接失败，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		}
		images.progressDialog.show();
		// The picture screen's handler must hide that screen's own progress dialog and leave the
		// activity open.
		new ImgSubmitResponseHandler(images).onFail("HTTP 500");
		assertFalse(images.progressDialog.isShowing());
		assertFalse(images.isFinishing());
	}

	/** Told, the form stays open and nothing was submitted (no progress dialog). */
	private static void assertRefused(Dialog form, String told) {
		assertEquals(told, ShadowToast.getTextOfLatestToast());
		assertTrue(form.isShowing());
		// assertSame holds only while the refused form is still the newest dialog.
		assertSame(form, ShadowDialog.getLatestDialog());
	}
}
