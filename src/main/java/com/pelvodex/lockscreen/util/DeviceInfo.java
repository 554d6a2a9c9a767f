/*
 * Collects device and app identifiers (IMEI, Wi-Fi MAC, model, channel, version, network type,
 * token) and joins them into query strings or a map for requests. A process-wide singleton keeps
 * the first Context in a static field, and the getters read it, so getInstance must be called
 * before any getter. Most getters swallow errors and return null or the text "Null" instead. The
 * token comes from TokenManager, which may start a network request and return null the first time.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelvodex.lockscreen.ui.LockApplication;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public class DeviceInfo {
	/**
	 * These are instance constants, so they are reached through getInstance(). getNetworkType
	 * returns one of them.
	 */
	public final int NETWORK_NONE = 0;
	public final int NETWORK_MOBILE = 1;
	public final int NETWORK_WIFI = 2;
	
	private static Context context;
	private static DeviceInfo instance = null;
	private static TokenManager tokenManager = null;
	private static LockApplication app;
	
	
	private DeviceInfo(Context context){
		DeviceInfo.context = context;
	}
	
	/**
	 * Only the first call's context is stored. That first context must be the LockApplication,
	 * because it is cast for the app field and any other type throws ClassCastException.
	 */
	public static DeviceInfo getInstance(Context context){
		if(instance == null){
			instance = new DeviceInfo(context);
		}
		if(tokenManager == null){
			tokenManager = TokenManager.getInstance();
		}
		if(app == null){
			app = (LockApplication)context;
		}
		return instance;
	}
	/**
	 * 获得设备号
	 * @return 如果获取失败，返回"Null"
	 */
	public String getImei(){
		String str = null;
		try{
			if(context != null){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// A null, empty or all-zero device ID becomes the text "Null", and so does any
				// exception. Only a missing context yields a real null.
				str = tm.getDeviceId() == null ? "Null"
						: tm.getDeviceId().length() == 0 ? "Null"
								: tm.getDeviceId().toLowerCase().equals("000000000000000") ? "Null"
										: tm.getDeviceId();
									
			}else{
				str = null;
			}
		}catch(Exception ex){
			str = "Null";
		}
		return str;
	}
	
	
	/**
	 * Builds "k1=v1&k2=v2" with no encoding. values must be at least as long as keys, and a null
	 * value is written as the text "null".
	 */
	public String joinParams(String[] keys, String[] values){
		String params = "";
		for(int i =0;i<keys.length;i++){
			params += keys[i];
			params += "=";
			params += values[i];
			if(!(i +1  == keys.length)){
				params += "&";
			}
		}
		return params;
	}

	/**
	 * 获得wifi mac
	 * @return
	 */
	public String getWifiMac(){
		WifiManager wm;
		WifiInfo info;
		String mac = null;
		try{
			if(context != null){
				wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				info = wm.getConnectionInfo();
				mac = info.getMacAddress();
			}else{
				mac = null;
			}
		}catch(Exception ex){
			mac = null;
		}
		return mac;
	}
	/**
	 * 获取操作系统api信息
	 * @return
	 */
	public String getSdkVersion(){
		return Build.VERSION.SDK;
	}
	/**
	 * 返回当前非移动网络的网络类型名，移动网络或没有网络时返回null
	 * 
	 * @return
	 */
	public String getNetworkTypeName() {
		String name = null;
		try {
				if(context != null){
					ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo ni = m.getActiveNetworkInfo();
					if (ni != null) {
						// Any non-mobile type name passes through as reported, e.g. "WIFI".
						// Connection state is not checked here, unlike in getNetworkType.
						if (!ni.getTypeName().toLowerCase().equals("mobile"))
							name = ni.getTypeName();
						else
							name = null;
					}
				}else{
					name = null;
				}
		} catch (Exception e) {
			name = null;
		}
		return name;
	}
	
	/**
	 * 手机型号
	 * @return
	 */
	public String getDeviceModel(){
		String s = Build.MODEL;
		if(s != null){
			// Strips all whitespace, so "Nexus 5" becomes "Nexus5". The \s* branch also matches
			// empty spans, which are replaced by nothing.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n"); 
			Matcher m = p.matcher(s);
			return m.replaceAll("");
		}else{
			return "";
		}
	}
	
	/**
	 * 返回token
	 * @return
	 */
	public String getToken(){
		return tokenManager.getToken(context);
	}
	
	/**
	 * 渠道名
	 * @return
	 */
	public String getChannel() {
		return AnalyticsConfig.getChannel(context);
	}
	
	/**
	 * 程序版本号
	 */
	public String getVersionCode(){
		String versionCode = null;
		try {
			versionCode = String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			// On failure the result stays null, which joinParams writes as "null".
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public String getVersionName(){
		String versionName = null;
		try {
			versionName = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * 返回当前网络类型
	 */
	public int getNetworkType(){
		int network_type = NETWORK_NONE;
		
		// There is no context check or catch here, so getInstance must have run first.
		ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = m.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			String type_name = ni.getTypeName();
			// Type names compare case-insensitively. Any other connected type stays NETWORK_NONE.
			if(type_name.equalsIgnoreCase("WIFI")){
				network_type = NETWORK_WIFI;
			}else if(type_name.equalsIgnoreCase("MOBILE")){
				network_type = NETWORK_MOBILE;
			}
		}
		
		return network_type;
	}
	
	/**
	 * 创建完整参数
	 * @return
	 */
	public String buildFullParams(){
		// There are seven keys, but slot 6 of getFullParamValues is never set, so the string
		// always ends with "xtime=null".
		String [] keys = {"uid","ximei","xwifimac","xchannel","xversioncode","token","xtime"};
		return joinParams(keys, getFullParamValues());
	}
	/**
	 * 创建带xphone的参数
	 * @return
	 */
	public String buildPhoneParams() {
		String[] keys = {"uid","xphone","ximei","xwifimac","token"};
		return joinParams(keys, getPhoneParamValues());
	}
	/**
	 * 获取带xphone的参数的值
	 * @return
	 */
	public String[] getPhoneParamValues() {
		// The order must match the keys in buildPhoneParams.
		return new String[] { Constants.uid, Constants.phone,
				getImei(), getWifiMac(), getToken() };
	}
	/**
	 * 获取完整的参数值，只填前六项，其余为null
	 * @return
	 */
	public String[] getFullParamValues(){
		String[] values = new String[12];
		values[0] = Constants.uid;
		values[1] = getImei();
		values[2] = getWifiMac();
		values[3] = getChannel();
		values[4] = getVersionCode();
		values[5] = getToken();
		return values;
	}
	/**
	 * 获取参数的map
	 * @return
	 */
	public HashMap<String, String> getParamMap(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", Constants.uid);
		params.put("ximei",getImei());
		params.put("xwifimac", getWifiMac());
		params.put("token", getToken());
		// netType is null on a mobile network or with no network, per getNetworkTypeName.
		params.put("netType", getNetworkTypeName());
		
		return params;
	}
}
