package com.pelvodex.lockscreen.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Accounts made on the server stand-in, as another device would, and a signed-in app. */
final class Accounts {

	static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	static void tap(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	/** Sends a form to the stand-in and returns its JSON reply. */
	static JSONObject call(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(UTF_8));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
	}

	/** The stand-in's answer to signing in: "1" when the password is right. */
	static String xlogin(String phone, String password) throws Exception {
		return call("http://api.service.example/v1/xlogin.php", "xphone=" + phone + "&xpassword=" + password)
				.getString("status");
	}

	/** Registers the phone with the password and returns its uid. */
	static String register(StubServer server, String phone, String password) throws Exception {
		String url = "http://api.example/v1/register.php";
		call(url, "xverify=1&xphone=" + phone);
		call(url, "xverify=2&xphone=" + phone + "&xrandnum=" + server.lastCode(phone));
		return call(url, "xverify=3&xphone=" + phone + "&xpassword=" + password + "&xpasswordok=" + password)
				.getString("uid");
	}

	/** The app as sign-in leaves it: uid and phone stored and in Constants. */
	static String signedIn(StubServer server, String phone, String password) throws Exception {
		String uid = register(server, phone, password);
		prefs().putString(Constants.uidKey, uid);
		prefs().putString(Constants.phoneKey, phone);
		Constants.phoneNumber = uid;
		Constants.token = phone;
		return uid;
	}
}
