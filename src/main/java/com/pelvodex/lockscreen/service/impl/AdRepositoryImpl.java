/*
 * Persists ADbean records in a local database through the xUtils DbUtils helper, exposed as a
 * lazily created singleton. getInstance must run after LockApplication.appContext is set, because
 * that is where the database is created with transactions and debug output enabled. Every
 * operation catches and logs exceptions instead of throwing them.
 */
package com.pelvodex.lockscreen.service.impl;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.service.AdRepository;
import com.pelvodex.lockscreen.ui.LockApplication;
import com.pelvodex.lockscreen.vo.ADbean;

import java.util.List;

public class AdRepositoryImpl implements AdRepository {

	private static AdRepositoryImpl instance = null;

	private static DbUtils db = null;

	private AdRepositoryImpl() { }

	public static AdRepositoryImpl getInstance() {
		if (instance == null) {
			instance = new AdRepositoryImpl();
			db = DbUtils.create(LockApplication.appContext);
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
		return instance;
	}

	@Override
	public List<ADbean> findAll() {
		// Stays null if the query throws, so callers can receive null as well as a list.
		List<ADbean> beans = null;
		try {
			beans = db.findAll(ADbean.class);
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		return beans;
	}

	@Override
	public boolean deleteAll(List<ADbean> entities) {
		try {
			db.deleteAll(entities);
			// true means the call returned without an exception; false means one was caught and
			// logged.
			return true;
		} catch (Exception e) {
			LogUtils.e(e.toString());
		}
		return false;
	}

	@Override
	public boolean saveAll(List<ADbean> entities) {
		try {
			db.saveAll(entities);
			return true;
		} catch (Exception e) {
			LogUtils.e(e.toString());
			System.out.println("-------------");
		}
		return false;
	}

}
