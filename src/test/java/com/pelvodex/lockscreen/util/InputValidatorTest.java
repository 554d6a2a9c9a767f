/*
 * Checks InputValidator's phone, password and email rules, including the toasts that the phone
 * check shows to explain a rejection.
 */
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
		// A blank entry counts as empty, and ten digits fail the format check; each case gives its
		// own toast.
		assertFalse(InputValidator.isValidPhone(" ", context));
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(InputValidator.isValidPhone("1390000000", context));
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		// A valid number with spaces around it passes after trimming and adds no toast.
		int toasts = ShadowToast.shownToastCount();
		assertTrue(InputValidator.isValidPhone(" 13900000000 ", context));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void passwordIsSixToSixteenWithoutSpacesAndEmailNeedsNameAtDomain() {
		assertTrue(InputValidator.isValidPassword("abc123"));
		assertFalse(InputValidator.isValidPassword("abc 123"));
		// Null is rejected, not thrown on.
		assertFalse(InputValidator.isValidPassword(null));
		assertTrue(InputValidator.isValidEmail("user.name@mail.example"));
		assertFalse(InputValidator.isValidEmail("mail.example"));
	}
}
