package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.ui.service.LockADService;
import com.pelvodex.lockscreen.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountFlowTest extends AppTest {

	@Test
	public void registerWithInvitationStoresAccountAndOpensMain() throws Exception {
		String inviter = ServerUser.register(newPhone(), "").uid;
		String phone = newPhone();
		assertEquals(MainActivity.class.getName(), cleartextClosed(() -> {
			RegisterActivity register = start(RegisterActivity.class);
			registerTo(3, register, phone);
			type(register, R.id.invitationcode, "1");
			click(register, R.id.over_register);
			waitForToast("no user has this invitation uid");
			assertFalse(register.isFinishing()); // a refused form stays for another try
			type(register, R.id.invitationcode, inviter);
			click(register, R.id.over_register);
			return started(register);
		}));
		String uid = prefs().getString(Constants.uidKey, "");
		assertEquals(uid, Constants.uid);
		assertEquals(phone, prefs().getString(Constants.phoneKey, ""));
		assertEquals(phone, Constants.phone);
		assertEquals("1", ServerUser.login(phone, "secret1"));
	}

	@Test
	public void registerRefusesWrongCodeAndGoesToLogin() throws Exception {
		RegisterActivity register = start(RegisterActivity.class);
		String phone = newPhone();
		type(register, R.id.register_userphone, phone);
		click(register, R.id.submit_register);
		waitFor(() -> register.findViewById(R.id.checkcode) != null);
		// The "x" prefix makes the code wrong, and a password field that never appears shows the
		// screen stayed on the code step.
		type(register, R.id.checkcode, "x" + server.lastCode(phone));
		click(register, R.id.submit_checkcode);
		waitForToast("wrong code");
		assertNull(register.findViewById(R.id.inputpassword));

		RegisterActivity again = start(RegisterActivity.class);
		click(again, R.id.go_login);
		assertEquals(LoginActivity.class.getName(), started(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void signInStoresAccountStartsAdsAndMainReadsIt() throws Exception {
		String phone = newPhone();
		ServerUser user = ServerUser.register(phone, "");
		// Credits 0.25 to the account so the main screen's total has a known value to wait for.
		user.request("http://api.example/v1//home/subrightreward.php", "money", "0.25");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userphone, phone);
		type(login, R.id.userpassword, "secret1");
		Intent main = cleartextClosed(() -> {
			click(login, R.id.login);
			return waitForStarted(login);
		});
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(user.uid, prefs().getString(Constants.uidKey, ""));
		assertEquals(phone, prefs().getString(Constants.phoneKey, ""));
		assertEquals(user.uid, Constants.uid);
		assertEquals(phone, Constants.phone);
		// Sign-in also starts LockADService, read from the login screen's started services.
		assertEquals(LockADService.class.getName(), Shadows.shadowOf(login).getNextStartedService().getComponent().getClassName());

		MainActivity activity = start(MainActivity.class, main);
		waitFor(() -> "0.25".equals(activity.totalMoneyText.getText().toString()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void signInTellsBadPhoneAndShowsServerRefusal() throws Exception {
		String phone = newPhone();
		ServerUser.register(phone, "");
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userphone, "1390000");
		type(login, R.id.userpassword, "secret1");
		click(login, R.id.login);
		// The seven-digit phone fails locally, so its toast is already the latest, with no
		// waiting.
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.userphone, phone);
		type(login, R.id.userpassword, "secret2");
		click(login, R.id.login);
		waitForToast("wrong password");
		assertNull(Shadows.shadowOf(login).getNextStartedActivity());
		// A refused sign-in starts no screen and leaves the stored uid empty.
		assertEquals("", prefs().getString(Constants.uidKey, ""));
	}

	@Test
	public void findPasswordRefusesWrongCodeThenResetsItForTheFirstStepsPhone() throws Exception {
		String phone = newPhone();
		ServerUser.register(phone, "");
		cleartextClosed(() -> {
			FindPwd1Activity step1 = start(FindPwd1Activity.class);
			type(step1, R.id.et_phone, phone);
			click(step1, R.id.tv_send_code);
			waitForToast("code sent");
			type(step1, R.id.et_code, "x" + server.lastCode(phone));
			click(step1, R.id.btn_next);
			// The first toast was "code sent"; a second one is the answer to the wrong code.
			waitFor(() -> ShadowToast.shownToastCount() > 1);
			assertNull(Shadows.shadowOf(step1).getNextStartedActivity());
			type(step1, R.id.et_code, server.lastCode(phone));
			click(step1, R.id.btn_next);
			Intent next = waitForStarted(step1);
			assertEquals(FindPwd2Activity.class.getName(), next.getComponent().getClassName());

			// Step two is built from step one's intent alone; the final sign-in with newpass1
			// shows the reset reached step one's phone.
			FindPwd2Activity step2 = start(FindPwd2Activity.class, next);
			type(step2, R.id.et_password, "newpass1");
			type(step2, R.id.et_password_confim, "newpass1");
			click(step2, R.id.btn_finish);
			assertEquals(LoginActivity.class.getName(), started(step2));
			return null;
		});
		assertEquals("1", ServerUser.login(phone, "newpass1"));
	}

	/** Runs the steps with the app's cleartext requests refused: only its HTTPS ones reach the stand-in. */
	static <T> T cleartextClosed(Callable<T> steps) throws Exception {
		// The previous value is restored in finally even when a step throws; it must exist, since
		// System.setProperty refuses a null value.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		try {
			return steps.call();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Registers this phone up to the given step (2: right code typed; 3: password typed twice). */
	private static void registerTo(int step, RegisterActivity register, String phone) {
		type(register, R.id.register_userphone, phone);
		click(register, R.id.submit_register);
		waitFor(() -> register.findViewById(R.id.checkcode) != null);
		type(register, R.id.checkcode, server.lastCode(phone));
		// Step 2 stops with the right code typed but not submitted, leaving the submit click to
		// the caller.
		if (step == 3) {
			click(register, R.id.submit_checkcode);
			waitFor(() -> register.findViewById(R.id.inputpassword) != null);
			type(register, R.id.inputpassword, "secret1");
			type(register, R.id.repeatpassword, "secret1");
		}
	}

	@Test
	public void leavingRegistrationBeforeTheServerAnswersCrashesNothing() throws Exception {
		for (int step = 2; step <= 3; step++) {
			ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
			registerTo(step, screen.get(), newPhone());
			// Each pass submits the pending step and at once destroys the screen, so the answer
			// arrives at a destroyed activity.
			click(screen.get(), step == 2 ? R.id.submit_checkcode : R.id.over_register);
			screen.pause().stop().destroy();
			long answered = System.currentTimeMillis() + 1000; // the stand-in answers well within this
			// Running the looper for about a second delivers that late answer; the test passes
			// only if nothing throws.
			waitFor(() -> System.currentTimeMillis() > answered);
		}
	}
}
