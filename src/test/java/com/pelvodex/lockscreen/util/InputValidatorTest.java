package com.pelvodex.lockscreen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelvodex.lockscreen.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class InputValidatorTest extends AppTest {

	@Test
	public void phoneIsElevenDigitsFromOneAndTheReasonIsTold() {
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(InputValidator.isValidPhone(" ", context));
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		for (String bad : new String[] { "23900000000", "1390000000", "139000000001", "139 0000 000" }) {
			assertFalse(bad, InputValidator.isValidPhone(bad, context));
			assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		}
		int toasts = ShadowToast.shownToastCount();
		assertTrue(InputValidator.isValidPhone(" 13900000000 ", context));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void passwordIsSixToSixteenWithoutSpacesAndEmailNeedsNameAtDomain() {
		assertTrue(InputValidator.isValidPassword("abc123") && InputValidator.isValidPassword("abcdefgh12345678"));
		for (String bad : new String[] { "abc12", "abcdefgh123456789", "abc 123", null }) {
			assertFalse(bad, InputValidator.isValidPassword(bad));
		}
		assertTrue(InputValidator.isValidEmail("user.name@mail.example"));
		for (String bad : new String[] { "user.name@", "mail.example", "" }) {
			assertFalse(bad, InputValidator.isValidEmail(bad));
		}
	}
}
