package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.util.Patterns;

/** The input rules of the account screens. */
public class InputValidator {

	/** An 11-digit mobile number; the reason is toasted when it is not. */
	public static boolean isValidPhone(String phone, Context context) {
		if (phone == null || phone.trim().length() == 0) {
			ToastUtil.showShort(context, "请输入手机号码！");
			return false;
		}
		if (!phone.trim().matches("1\\d{10}")) {
			ToastUtil.showShort(context, "手机号码格式不正确！");
			return false;
		}
		return true;
	}

	/** 6 to 16 characters, no spaces. */
	public static boolean isValidPassword(String password) {
		return password != null && password.matches("\\S{6,16}");
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
