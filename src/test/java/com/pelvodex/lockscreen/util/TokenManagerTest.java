/*
 * Tests TokenManager, which keeps the device token in two stores: the spname preferences under
 * sharedonlyma, and the ini.dat file under Constants.appRoot. The tests also check that
 * HttpServiceImpl sends the token with each request. resolveToken trusts the preferences first and
 * copies the chosen value to the other store. When neither store has a token it returns null, and
 * a fetch later fills the preferences. Each test starts without the file.
 */
package com.pelvodex.lockscreen.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.http.RequestParams;
import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.service.impl.HttpServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

public class TokenManagerTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final File file = new File(Constants.appRoot, "ini.dat");

	private SharedPreferences tokenPrefs() {
		return app.getSharedPreferences("spname", Context.MODE_PRIVATE);
	}

	private String fileToken() throws Exception {
		return file.exists() ? Files.readString(file.toPath()) : null;
	}

	/**
	 * Writes the request parameters out so the form body can be searched as text.
	 */
	private static String body(RequestParams params) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		params.writeTo(out);
		return out.toString(UTF_8);
	}

	@Before
	public void noStoredToken() {
		file.delete();
	}

	@Test
	public void missingTokenIsFetchedKeptAndSentWithRequests() throws Exception {
		HttpServiceImpl http = (HttpServiceImpl) HttpServiceImpl.getInstance();
		// With no token yet, the request carries an empty token field. Building it starts a fetch
		// that later fills both stores.
		assertTrue(body(http.buildParams(null, null)).contains("&token=&"));
		waitFor(() -> tokenPrefs().getString("sharedonlyma", null) != null);
		String token = tokenPrefs().getString("sharedonlyma", null);
		assertEquals(token, fileToken());
		assertTrue(body(http.buildParams(new String[] { "page" }, new String[] { "1" })).contains("&token=" + token + "&"));
		assertTrue(http.buildUrl("http://api.example/v1/invite_friend.php", null, null).contains("&token=" + token + "&"));
	}

	@Test
	public void storesAreReconciledPreferencesFirst() throws Exception {
		TokenManager tokens = TokenManager.getInstance();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "fromfile");
		// When only the file holds a token, the value is copied into the preferences.
		assertEquals("fromfile", tokens.resolveToken(app));
		assertEquals("fromfile", tokenPrefs().getString("sharedonlyma", null));

		tokenPrefs().edit().putString("sharedonlyma", "fromprefs").commit();
		// When both stores hold different tokens, the preferences win and overwrite the file.
		assertEquals("fromprefs", tokens.resolveToken(app));
		assertEquals("fromprefs", fileToken());

		file.delete();
		// When the file is missing, it is rewritten from the preferences.
		assertEquals("fromprefs", tokens.resolveToken(app));
		assertEquals("fromprefs", fileToken());

		// A blank token counts as none. With no file, resolve returns null and a fetch replaces
		// the blank value.
		tokenPrefs().edit().putString("sharedonlyma", " ").commit();
		file.delete();
		assertNull(tokens.resolveToken(app));
		waitFor(() -> !" ".equals(tokenPrefs().getString("sharedonlyma", " ")));
	}
}
