/*
 * Exercises the user centre and its account screens against a test server. It covers showing the
 * profile, uploading an avatar from a picked image, reporting a failed upload, opening each
 * sub-screen, signing out, binding an e-mail through the invalid, pending, bound and unbound
 * states, changing the password, and moving the account to a new phone. userCenter clears
 * Constants.email and waits until the profile load sets it again, so each check reads server data.
 * Flows that send a code read it back with server.lastCode.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

public class UserCenterTest extends AppTest {

	/** Whether the centre shows the 40-pixel avatar the test uploads, not the placeholder. */
	private static boolean showsUpload(UserCenterActivity centre) {
		// Only the test's upload is 40 px wide, so a 40 px bitmap tells it apart from the
		// placeholder.
		return centre.userIcon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) centre.userIcon.getDrawable()).getBitmap().getWidth() == 40;
	}

	/** The user centre once the server's profile is shown (the e-mail state the last screen left is forgotten). */
	private static UserCenterActivity userCenter() {
		Constants.email = null;
		UserCenterActivity centre = start(UserCenterActivity.class);
		waitFor(() -> Constants.email != null);
		return centre;
	}

	@Test
	public void userCentreShowsProfileAndUploadsAvatar() throws Exception {
		String phone = newPhone();
		ServerUser.signedIn(phone);
		Constants.phone = ""; // the phone shown must be the server's
		UserCenterActivity centre = userCenter();
		assertEquals(phone, centre.phoneItem.getRightText());
		// A new user shows the same unbound label that is checked again after unbinding.
		assertEquals("未绑定", centre.emailItem.getRightText());

		// Writes a real 40x40 PNG and gives the picked URI a RoboCursor whose DATA column holds
		// that file's path, so resolving the URI leads to the file.
		File picture = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
		Uri uri = Uri.parse("content://com.pelvodex.test.gallery/images/7");
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picture.getPath() } });
		Shadows.shadowOf(centre.getContentResolver()).setCursor(uri, cursor);
		click(centre, R.id.iv_user_icon);
		Intent pick = Shadows.shadowOf(centre).getNextStartedActivityForResult().intent;
		// The picker started by the icon click is answered with that URI.
		Shadows.shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitForToast("avatar updated");
		waitFor(() -> showsUpload(centre));

		// A fresh centre gets the avatar from the profile, which shows that the upload reached the
		// server.
		UserCenterActivity again = userCenter(); // the avatar now comes with the profile
		waitFor(() -> showsUpload(again));
	}

	@Test
	public void aFailedUploadIsReported() throws Exception {
		ServerUser.signedIn(newPhone());
		File picture = File.createTempFile("avatar", ".png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
		// A one-element array lets the anonymous handler set a flag that the test's lambda reads.
		boolean[] failed = new boolean[1];
		// The upload goes to a URL the server does not serve; only onFail sets the flag, so the
		// wait ends only after a failure is reported.
		HttpApiLocator.getHttpApi().uploadFile("http://api.example/v1/no_upload.php", picture.getPath(), new ResponseHandler() {
			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onFail(Object obj) {
				failed[0] = true;
			}
		});
		waitFor(() -> failed[0]);
	}

	@Test
	public void userCentreOpensItsScreensAndSignOutLeavesMain() throws Exception {
		String phone = newPhone();
		ServerUser.signedIn(phone);
		// Main is set up first so that its finishing after sign-out can be checked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		UserCenterActivity centre = userCenter();
		// items and screens are paired by index.
		int[] items = { R.id.lirl_phone, R.id.lirl_password, R.id.lirl_email, R.id.lirl_about };
		Class<?>[] screens = { UpdatePhone1Activity.class, UpdatePasswordActivity.class, BindEmailActivity.class,
				AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			click(centre, items[i]);
			assertEquals(screens[i].getName(), started(centre));
		}
		// Main is paused and stopped during sign-out and brought back afterwards, and it must then
		// finish.
		main.pause().stop();
		assertEquals(LoginActivity.class.getName(), AccountFlowTest.cleartextClosed(() -> {
			click(centre, R.id.btn_loginout);
			return started(centre);
		}));
		assertTrue(centre.isFinishing());
		// The uid is stored as "", not removed; the default "x" would show if the key were
		// missing.
		assertEquals("", prefs().getString(Constants.uidKey, "x"));
		main.restart().start().resume();
		assertTrue(main.get().isFinishing());
	}

	@Test
	public void emailIsToldThenPendingThenBoundThenUnbound() throws Exception {
		String phone = newPhone();
		ServerUser.signedIn(phone);
		String email = phone + "@mail.example";
		BindEmailActivity bind = start(BindEmailActivity.class);
		// An address without an @ gets the format toast.
		type(bind, R.id.et_email, "not-an-address");
		click(bind, R.id.tv_ok);
		assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_email, email);
		AccountFlowTest.cleartextClosed(() -> {
			click(bind, R.id.tv_ok);
			waitForToast("a confirmation mail was sent");
			return null;
		});
		// After the confirmation mail but before verification, the centre shows the pending label.
		assertEquals("验证中", userCenter().emailItem.getRightText());

		// Opening the verify URL with this address's last code verifies it, as following the
		// mail's link would.
		new URL("http://api.example/v1/verifyemail.php?email=" + email + "&code=" + server.lastCode(email))
				.openStream().close();
		UserCenterActivity centre = userCenter();
		assertEquals(email, centre.emailItem.getRightText());
		// Once an e-mail is bound, the e-mail item opens the unbind screen instead of the bind
		// screen.
		click(centre, R.id.lirl_email);
		Intent next = waitForStarted(centre);
		assertEquals(UnBindEmailActivity.class.getName(), next.getComponent().getClassName());
		UnBindEmailActivity unbind = start(UnBindEmailActivity.class, next);
		assertEquals("当前绑定邮箱：" + email, ((TextView) unbind.findViewById(R.id.et_email)).getText().toString());
		AccountFlowTest.cleartextClosed(() -> {
			click(unbind, R.id.btn_unbind);
			waitForToast("e-mail unbound");
			return null;
		});
		assertEquals("未绑定", userCenter().emailItem.getRightText());
	}

	@Test
	public void changePasswordChecksRulesAndOldOne() throws Exception {
		String phone = newPhone();
		ServerUser.signedIn(phone);
		UpdatePasswordActivity update = start(UpdatePasswordActivity.class);
		type(update, R.id.et_password_old, "secret9");
		type(update, R.id.et_password, "newpass1");
		type(update, R.id.et_password_confim, "newpass2");
		click(update, R.id.btn_ok);
		// The mismatch toast appears while the old password is still wrong.
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		type(update, R.id.et_password_confim, "newpass1");
		click(update, R.id.btn_ok);
		// A wrong old password only gets a toast, and no screen is started.
		waitForToast("the old password is wrong");
		assertNull(Shadows.shadowOf(update).getNextStartedActivity());
		// secret1 is the same password the phone-change test later logs in with after signedIn.
		type(update, R.id.et_password_old, "secret1");
		assertEquals(LoginActivity.class.getName(), AccountFlowTest.cleartextClosed(() -> {
			click(update, R.id.btn_ok);
			return started(update);
		}));
		// A login result of "1" means success, here with the new password.
		assertEquals("1", ServerUser.login(phone, "newpass1"));
	}

	@Test
	public void changePhoneVerifiesBothPhones() throws Exception {
		String phone = newPhone();
		ServerUser.signedIn(phone);
		UpdatePhone1Activity step1 = start(UpdatePhone1Activity.class);
		assertEquals("验证手机号：" + phone, ((TextView) step1.findViewById(R.id.tv_phone)).getText().toString());
		click(step1, R.id.tv_send_code);
		waitForToast("code sent");
		// The code typed here is the one the server last sent to this phone.
		type(step1, R.id.et_code, server.lastCode(phone));
		click(step1, R.id.btn_ok);
		Intent next = waitForStarted(step1);
		assertEquals(UpdatePhone2Activity.class.getName(), next.getComponent().getClassName());

		String newPhone = newPhone();
		UpdatePhone2Activity step2 = start(UpdatePhone2Activity.class, next);
		type(step2, R.id.et_phone, newPhone);
		click(step2, R.id.tv_send_code);
		// Waits until the server holds a code for the new phone before typing it.
		waitFor(() -> server.lastCode(newPhone) != null);
		type(step2, R.id.et_code, server.lastCode(newPhone));
		click(step2, R.id.btn_updatePhone);
		assertEquals(LoginActivity.class.getName(), started(step2));
		// After the change the new phone logs in with the same password, and the old phone no
		// longer does.
		assertEquals("1", ServerUser.login(newPhone, "secret1"));
		assertNotEquals("1", ServerUser.login(phone, "secret1"));
	}
}
