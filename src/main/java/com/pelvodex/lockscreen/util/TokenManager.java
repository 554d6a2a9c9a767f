/*
 * Keeps one token in three places: the static token field, a file ini.dat under Constants.appRoot,
 * and the spname SharedPreferences. getToken returns the field when it is not blank. Otherwise
 * resolveToken reconciles the file and preferences, copying whichever exists to the other and
 * preferring the preferences when the two differ. When both are empty it starts a fetch whose
 * TokenResponseHandler later fills all three, so that call returns null.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.LockApplication;

import java.io.File;

/**
 * TOKEN管理工具类
 */
public class TokenManager {
	
	private static TokenManager instance;
	
	private static String logTag = "GetTokenUtil";
	
	/**
	 * Package-visible so that TokenResponseHandler can set it directly. It is shared by every
	 * caller.
	 */
	static String token = null;
	String storageDir = Constants.appRoot;
	private String tokenFileName = "ini.dat";
	private String prefKey = "sharedonlyma";

	public static TokenManager getInstance(){
		if(instance == null){
			instance = new TokenManager();
		}
		return instance;
	}
	
	/**
	 * 写本地文件
	 * @param data 序列化后的对象
	 * @param path 保存路径
	 * @return
	 */
	final boolean writeTokenFile(String data,String path){
		boolean isSuccess = false;
		try {
			File dir = new File(path);
			// Creates the folder and the file when they are missing. The write itself returns
			// false when external storage is not mounted.
			if((dir.exists() && dir.isDirectory()) ||  dir.mkdirs()){
				File file = new File(dir,tokenFileName);
				if((file.exists() && file.isFile()) ||  file.createNewFile()){
					isSuccess = FileManager.getInstance().writeFile(file, data.getBytes());
				}
			}
		} catch (Exception ex) {
			LogUtils.e(ex.toString());
		}
		return isSuccess;
	}
	
	/**
	 * 读本地文件
	 * @param path 保存路径
	 * @param fileName 文件名
	 * @return 序列化对象
	 */
	private String readTokenFile(String path,String fileName){
		String token = null;
		try {
			byte[] temp = FileManager.getInstance().loadCache(path, fileName);
			if (temp != null) {
				// Decoded with the default charset, matching getBytes in writeTokenFile.
				token = new String(temp);
			}
		} catch (Exception ex) {
			LogUtils.e(ex.toString());
		}
		return token;
	}
	
	private void requestToken(Context context) throws Exception{
		HttpApiLocator.getHttpApi().fetchToken(new TokenResponseHandler(this));
	}
	
	void saveTokenToPrefs(String token){
		// Writes through LockApplication.appContext, while loadTokenFromPrefs reads the same file
		// and key through the caller's context. commit writes synchronously.
		SharedPreferences preferences = LockApplication.appContext.getSharedPreferences("spname", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString(prefKey, token);
		editor.commit();
	}
	
	private String loadTokenFromPrefs(Context context){
		SharedPreferences preferences = context.getSharedPreferences("spname", Context.MODE_PRIVATE);
		return preferences.getString(prefKey, null);
	}
	
	
	/**
	 * 从相映的地方读取Token
	 * @param context
	 * @return
	 */
	public String getToken(Context context) {
		LogUtils.d("onlyIsNull:"+(token == null ? "null":"不为空"));
		if ((token == null) || (token.trim().length() <= 0)) {
			resolveToken(context);
		}
		return token;
	}
	
	public void setToken(String token){
		TokenManager.token = token;
	}
	
	/**
	 * 生成/更新 token
	 *  只支持一个apk之间的交互
	 *  
	 * 只一次，或无，请求token
	 * 一次，更新
	 * 二次，一样不更新，不一样更新到相同且最新
	 * 
	 * @param context
	 * @return
	 */
	public String resolveToken(Context context) {
		String token = null;
		String localToken = readTokenFile(storageDir, tokenFileName);
		// A whitespace-only value from either source is treated as missing below.
		String curToken = loadTokenFromPrefs(context);
		
		// value为null 或  "" 时认为是无效的值
		if(localToken != null && localToken.trim().equals("")){
			localToken = null;
		}
		
		if(curToken != null && curToken.trim().equals("")){
			curToken = null;
		}
		
		// Examples: file "abc" and preferences "xyz" give xyz, which is written back to the file.
		// File "abc" with empty preferences copies abc into the preferences.
		if(localToken == null && curToken == null){ // 空, 为第一次请求
			try {
				//请求token
				requestToken(context);
			} catch (Exception e) {
				LogUtils.e("DevNetUtil",e);
			}
		}else if(localToken !=null && curToken == null){ // 只有缓存,默认优先
			saveTokenToPrefs(localToken);
			setToken(localToken);
			token = localToken;
		}else if(localToken == null && curToken != null){ // 只有SharedPreference,默认优先
			writeTokenFile(curToken, storageDir);
			setToken(curToken);
			token = curToken;
		}else if(localToken != null && curToken != null && !localToken.equals(curToken)){
			//缓存和内存都有值，但不一样。以内存为新 
			writeTokenFile(curToken, storageDir);
			setToken(curToken);
			token = curToken;
		}else if(localToken != null && curToken != null && localToken.equals(curToken)){
			//缓存和内存都有值，且一样。
			setToken(curToken);
			token = localToken;
		}
		
		// In the request branch this sets the field to null, so callers see null until the
		// response handler stores the token.
		TokenManager.token = token;
		
		return token;
	}

	
}
