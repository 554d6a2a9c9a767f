/*
 * Singleton facade that forwards ad storage calls to the AdRepository returned by
 * AdRepositoryLocator. getInstance creates the shared instance and looks up the repository. Each
 * operation repeats that lookup if the static field is still null, then returns the repository's
 * result unchanged.
 */
package com.pelvodex.lockscreen.api.impl;

import com.pelvodex.lockscreen.api.AdStore;
import com.pelvodex.lockscreen.service.AdRepository;
import com.pelvodex.lockscreen.service.locator.AdRepositoryLocator;
import com.pelvodex.lockscreen.vo.ADbean;

import java.util.List;

public class AdStoreImpl implements AdStore {

	private static AdStoreImpl instance = null;

	/**
	 * Shared by every caller; set by the first getInstance or operation call and reused
	 * afterwards.
	 */
	private static AdRepository store = null;

	public static AdStoreImpl getInstance() {
		if (instance == null) {
			instance = new AdStoreImpl();
		}
		if (store == null) {
			store = AdRepositoryLocator.getAdRepository();
		}
		return instance;
	}

	@Override
	public List<ADbean> findAll() {
		if (store == null) {
			store = AdRepositoryLocator.getAdRepository();
		}
		return store.findAll();
	}

	@Override
	public boolean deleteAll(List<ADbean> entities) {
		if (store == null) {
			store = AdRepositoryLocator.getAdRepository();
		}
		return store.deleteAll(entities);
	}

	@Override
	public boolean saveAll(List<ADbean> entities) {
		if (store == null) {
			store = AdRepositoryLocator.getAdRepository();
		}
		return store.saveAll(entities);
	}

}
