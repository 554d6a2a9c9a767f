/*
 * Handles the reply to a run-app request for JSinterface. On status "1", it stores the returned
 * did on the ad bean and registers the bean in Constants.downloadingAds under its package name.
 * Both branches toast the message and call RUNAPP, and an unparseable reply only prints a stack
 * trace.
 */
package com.pelvodex.lockscreen.ui;

import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.vo.AdDownBean;

import org.json.JSONException;
import org.json.JSONObject;

class RunAppResponseHandler extends ResponseHandler {
			
	final JSinterface jsInterface;
	
	private final AdDownBean adBean;
	
	RunAppResponseHandler(JSinterface jsInterface, AdDownBean adBean) {
		this.jsInterface = jsInterface;
		this.adBean = adBean;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			JSONObject jsonObject = new JSONObject(response.toString());
			if ("1".equals(jsonObject.getString("status"))) {
				// did is set before the bean is registered and passed to RUNAPP, so both see the
				// server's id on the same object.
				adBean.setDid(jsonObject.getString("did"));
				Constants.downloadingAds.put(
						adBean.getPackagename(), adBean);
				ToastUtil.showLong(jsInterface.context,
						jsonObject.getString("message"));
				jsInterface.RUNAPP(adBean);
			} else {
				ToastUtil.showLong(jsInterface.context,
						jsonObject.getString("message"));
				jsInterface.RUNAPP(adBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
