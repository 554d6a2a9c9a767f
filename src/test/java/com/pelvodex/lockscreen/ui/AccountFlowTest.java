package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.R;

import org.junit.Test;

public class AccountFlowTest extends AppTest {

	@Test
	public void registerThenSignInReachesMainWithEarnings() {
		String phone = newPhone();
		RegisterActivity register = start(RegisterActivity.class);
		type(register, R.id.register_userphone, phone);
		click(register.getWindow().getDecorView(), R.id.submit_register);
		waitFor(() -> register.findViewById(R.id.checkcode) != null);
		type(register, R.id.checkcode, server.lastCode(phone));
		click(register.getWindow().getDecorView(), R.id.submit_checkcode);
		waitFor(() -> register.findViewById(R.id.inputpassword) != null);
		type(register, R.id.inputpassword, "secret1");
		type(register, R.id.repeatpassword, "secret1");
		click(register.getWindow().getDecorView(), R.id.over_register);
		assertEquals(MainActivity.class.getName(), waitForStarted(register).getComponent().getClassName());

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.userphone, phone);
		type(login, R.id.userpassword, "secret1");
		click(login.getWindow().getDecorView(), R.id.login);
		Intent main = waitForStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = start(MainActivity.class, main);
		waitFor(() -> activity.totalMoneyText.getText().length() > 0);
		assertEquals("0.00", activity.totalMoneyText.getText().toString());
	}
}
