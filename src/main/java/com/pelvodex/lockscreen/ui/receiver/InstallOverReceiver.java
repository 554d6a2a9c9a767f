/*
 * Reacts to a package-added broadcast. It takes the package name from the intent's data string
 * and, if that name is a key in the shared Constants.downloadedAds map, opens the newly installed
 * app through AppLauncher.
 */
package com.pelvodex.lockscreen.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.util.AppLauncher;
import com.pelvodex.lockscreen.util.Constants;

//安装结束广播
public class InstallOverReceiver extends BroadcastReceiver {
    private String packageAddedAction = Intent.ACTION_PACKAGE_ADDED;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("安装完成");

        // A null intent or any other action returns at once, before the data string is read.
        if (intent == null || !intent.getAction().equals(packageAddedAction)) {
            return;
        }
        String packageName = intent.getDataString();

        // The data string has the form "package:<name>", and "package:" is eight characters, so a
        // string of eight or fewer has no name after it; "package:com.a.b" passes and becomes
        // "com.a.b".
        if (packageName == null || packageName.length() <= 8)
            return;
        // 去掉 "package:" 前缀
        packageName = packageName.substring(8);

        if (Constants.downloadedAds.containsKey(packageName)) {
            LogUtils.d(packageName + "安装完成");

            AppLauncher.launchApp(context, packageName);
        }
    }
}
