/*
 * Handles the token fetch started by TokenManager.requestToken. The body must be JSON with status
 * 1 and a token string, and that token is then stored in the static field, the preferences and the
 * file.
 */
package com.pelvodex.lockscreen.util;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;

import org.json.JSONObject;

class TokenResponseHandler extends ResponseHandler {
	
	final TokenManager owner;
	
	TokenResponseHandler(TokenManager owner){
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(Object obj) {
		
		LogUtils.i("obj received");
		
		try {
	    
			if(obj != null){
				String tempToken = null;
				
				if(obj != null && obj.toString().trim().length() > 0){
					JSONObject jsonObj = new JSONObject(obj.toString());
					
					if(jsonObj.getInt("status") == 1){
						tempToken = jsonObj.getString("token");
						TokenManager.token = tempToken;
						LogUtils.i("token received");
					}
				}
				
				if(tempToken != null){
					owner.saveTokenToPrefs(tempToken);
					owner.writeTokenFile(tempToken, owner.storageDir);
					owner.setToken(tempToken);
				}
			}else{
				LogUtils.e("获取蚂蚁码为空...");
			}
			
        } catch (Exception e) {
        	// A body that is not JSON, or lacks a key, throws above and is only logged, so the
        	// stored token stays unchanged.
        	LogUtils.e(e.toString());
        }
	}
}
