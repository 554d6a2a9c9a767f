/*
 * Public-field holder for an app's name, package and version details.
 */
package com.pelvodex.lockscreen.vo;

public class AppInfo {
	public String appName = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;
}
