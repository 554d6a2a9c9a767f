package com.pelvodex.lockscreen;

import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

/** A user registered straight at the server stand-in. */
public final class ServerUser {

	public final String uid;

	private ServerUser(String uid) {
		this.uid = uid;
	}

	/** Registers a new user, invited by the given uid (or ""). */
	public static ServerUser register(String phone, String inviter) {
		String url = "http://api.example/v1/register.php";
		post(url, "xverify=1&xphone=" + phone);
		post(url, "xverify=2&xphone=" + phone + "&xrandnum=" + AppTest.server.lastCode(phone));
		return new ServerUser(post(url, "xverify=3&xphone=" + phone + "&xpassword=secret1&xpasswordok=secret1&xinvitationuid="
				+ inviter).optString("uid"));
	}

	/** A new user, stored as signed in as LoginActivity stores one. */
	public static ServerUser signedIn() {
		return signedIn(AppTest.newPhone());
	}

	/** A new user of this phone, stored as signed in. */
	public static ServerUser signedIn(String phone) {
		ServerUser user = register(phone, "");
		PreferenceHelper.getInstance(LockApplication.appContext).putString(Constants.uidKey, user.uid);
		PreferenceHelper.getInstance(LockApplication.appContext).putString(Constants.phoneKey, phone);
		Constants.uid = user.uid;
		Constants.phone = phone;
		return user;
	}

	/** The stand-in's answer to signing in: "1" when the password is right. */
	public static String login(String phone, String password) {
		return post("http://api.service.example/v1/xlogin.php", "xphone=" + phone + "&xpassword=" + password)
				.optString("status");
	}

	/** This user's request; fields as name, value pairs. */
	public JSONObject request(String url, String... fields) {
		StringBuilder form = new StringBuilder("uid=" + uid);
		for (int i = 0; i < fields.length; i += 2) {
			form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8));
		}
		return post(url, form.toString());
	}

	private static JSONObject post(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(UTF_8));
			return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
