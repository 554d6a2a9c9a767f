/*
 * Tests for LockADService, which fetches the lock-screen ads, keeps them in the ad store found
 * through AdStoreLocator, and saves each ad's image into Constants.downImageDir as the id followed
 * by .jpg. It also stores the unlock reward in the reward preference. The sync helper runs the
 * service until it stops itself, waits for the named images, and then reads the store back as a
 * map from id to amount. Before each test the image directory is emptied.
 */
package com.pelvodex.lockscreen.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvodex.lockscreen.AppTest;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.net.AdStoreLocator;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.vo.ADbean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LockADServiceTest extends AppTest {

	/**
	 * Builds a stored ad whose name equals its id and whose left text carries the amount, which is
	 * the value sync compares.
	 */
	private static ADbean ad(String id, String amount) {
		ADbean ad = new ADbean();
		ad.setId(id);
		ad.setName(id);
		ad.setLeftText(amount);
		return ad;
	}

	/** Runs the service once and returns the stored ads: id -> amount. */
	private static Map<String, String> sync(String... images) {
		LockADService service = Robolectric.buildService(LockADService.class).create().startCommand(0, 1).get();
		// The service stops itself when its work is done, so that is the signal the sync has
		// finished.
		waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
		for (String image : images) {
			waitFor(() -> new File(Constants.downImageDir + image).length() > 0);
		}
		// A TreeMap keeps the ids ordered, and equals compares it with Map.of by content only.
		Map<String, String> stored = new TreeMap<>();
		for (ADbean ad : AdStoreLocator.getAdStore().findAll()) {
			stored.put(ad.getId(), ad.getLeftText());
		}
		return stored;
	}

	@Before
	public void noImagesYet() {
		// mkdirs makes sure listFiles returns an array and not null on a first run.
		File dir = new File(Constants.downImageDir);
		dir.mkdirs();
		for (File image : dir.listFiles()) {
			image.delete();
		}
	}

	@Test
	public void fetchesAndStoresAdsImagesAndUnlockReward() {
		ServerUser.signedIn();
		assertEquals(Map.of("101", "0.10", "102", "0.50", "103", "0.20"), sync("101.jpg", "102.jpg", "103.jpg"));
		assertEquals("0.02", prefs().getString("reward", ""));
	}

	@Test
	public void diffKeepsUnchangedReplacesChangedAndDropsRemovedAds() throws Exception {
		ServerUser.signedIn();
		// Before the sync, 101 matches the server, 102 has an outdated amount and 999 is no longer
		// served. Sync waits for the images of 102 and 103, and 999's image file must be gone
		// afterwards.
		AdStoreLocator.getAdStore().saveAll(List.of(ad("101", "0.10"), ad("102", "0.30"), ad("999", "1.00")));
		File gone = new File(Constants.downImageDir + "999.jpg");
		assertTrue(gone.createNewFile());
		assertEquals(Map.of("101", "0.10", "102", "0.50", "103", "0.20"), sync("102.jpg", "103.jpg"));
		assertFalse(gone.exists());
	}

	@Test
	public void savingAnAdAlreadyStoredReportsFailure() {
		// A second save of an id already stored returns false.
		assertTrue(AdStoreLocator.getAdStore().saveAll(List.of(ad("101", "0.10"))));
		assertFalse(AdStoreLocator.getAdStore().saveAll(List.of(ad("101", "0.10"))));
	}
}
