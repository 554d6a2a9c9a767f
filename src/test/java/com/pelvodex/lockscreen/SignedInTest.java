package com.pelvodex.lockscreen;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.pelvodex.lockscreen.ui.*;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** A test with a fresh account registered on the server, signed in as the app keeps it. */
public abstract class SignedInTest extends AppTest {

	/** Registers a fresh phone and stores its uid and phone as sign-in does; returns the uid. */
	protected static String signIn() throws Exception {
		String phone = newPhone();
		register("xverify=1&xphone=" + phone);
		register("xverify=2&xphone=" + phone + "&xrandnum=" + server.lastCode(phone));
		String uid = register("xverify=3&xphone=" + phone + "&xpassword=secret1&xpasswordok=secret1").getString("uid");
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putString(Constants.uidKey, uid);
		Constants.phoneNumber = uid;
		Constants.token = phone;
		return uid;
	}

	private static JSONObject register(String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/v1/register.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes());
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes()));
	}

	/** Signs in, opens the main screen, clicks its menu item and returns the Intent it starts. */
	protected static Intent mainMenu(int position) throws Exception {
		signIn();
		MainActivity main = start(MainActivity.class);
		((GridView) main.findViewById(R.id.gv_main)).performItemClick(null, position, position);
		return waitForStarted(main);
	}

	protected static final String TASK_PAGE = "http://lockscreen.example/v1/common/eggapp_controller.php";

	protected static WebActivity openPage(String url) {
		return start(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", url));
	}

	/** The page's window.dyk. */
	protected static JSinterface dyk(WebActivity page) {
		return (JSinterface) Shadows.shadowOf((WebView) page.findViewById(R.id.myweb)).getJavascriptInterface("dyk");
	}
}
