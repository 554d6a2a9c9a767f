/*
 * Parses the ad-list response requested by LockADService. On status "1" it stores the reward value
 * in preferences, turns each element of the data array into an ADbean appended to the service's
 * fetchedAds, then calls syncAds to reconcile with stored ads. A JSONException part-way through
 * ends the loop and skips syncAds, so ads parsed before it stay in fetchedAds.
 */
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

	ADListCallback(LockADService service) {
		super();
		owner = service;
	}

	@Override
	public void onSuccess(Object obj) {
		try {
			JSONObject json = new JSONObject(obj.toString());
			LogUtils.i(json.toString());

			// Any other status leaves the lists untouched and never reaches syncAds, which is the
			// only place the service stops itself.
			if ("1".equals(json.getString("status"))) {
				JSONArray data = json.getJSONArray("data");
				PreferenceHelper.getInstance(owner).putString("reward", json.getString("reward"));
				for (int i = 0; i < data.length(); i++) {
					JSONObject adJson = new JSONObject(data.get(i).toString());
					ADbean adbean = new ADbean();
					// The ident field fills both id and name; syncAds deletes images by id and
					// downloads them by name, so both must produce the same file name.
					adbean.setId(adJson.getString("ident"));
					adbean.setLeftText(adJson.getString("new_eggall"));
					adbean.setRightText("随机哦");
					adbean.setName(adJson.getString("ident"));
					adbean.setType(adJson.getString("adtype"));
					adbean.setURL(adJson.getString("rurl"));
					adbean.setImageURL(adJson.getString("image"));
					// fetchedAds is nulled in LockADService.onDestroy, so a response arriving
					// after that re-creates the list here.
					if (owner.fetchedAds == null)
						owner.fetchedAds = new ArrayList<>();
					owner.fetchedAds.add(adbean);
				}

				owner.syncAds();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
