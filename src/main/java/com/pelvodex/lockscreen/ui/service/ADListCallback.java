package com.pelvodex.lockscreen.ui.service;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.vo.ADbean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ADListCallback
	extends ResponseHandler {
	final LockADService owner;

	ADListCallback(LockADService lockadservice) {
		super();
		owner = lockadservice;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			JSONObject jsonobject = new JSONObject(obj.toString());
			LogUtils.i(jsonobject.toString());

			if ("1".equals(jsonobject.getString("status"))) {
				JSONArray jsonarray = jsonobject.getJSONArray("data");
				PreferenceHelper.getInstance(owner).putString("reward", jsonobject.getString("reward"));
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject1 = new JSONObject(jsonarray.get(i).toString());
					ADbean adbean = new ADbean();
					adbean.setId(jsonobject1.getString("ident"));
					adbean.setLeftText(jsonobject1.getString("new_eggall"));
					adbean.setRightText("随机哦");
					adbean.setName(jsonobject1.getString("ident"));
					adbean.setType(jsonobject1.getString("adtype"));
					adbean.setURL(jsonobject1.getString("rurl"));
					adbean.setImageURL(jsonobject1.getString("image"));
					if (owner.fetchedAds == null)
						owner.fetchedAds = new ArrayList<>();
					owner.fetchedAds.add(adbean);
				}

				owner.syncAds();
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
