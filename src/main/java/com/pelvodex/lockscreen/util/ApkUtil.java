/*
 * Finds a downloaded APK by package name in Constants.downloadDir, checks its MD5, opens the
 * system installer for it, or deletes it. Each of these methods builds the path as downloadDir +
 * "/" + packageName + ".apk" and passes it through isInsideDownloadDir first. A package name whose
 * path, once ".." and separators are resolved, lands outside that folder is refused.
 */
package com.pelvodex.lockscreen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

public class ApkUtil {

	/**
	 * Compares canonical paths, which resolves ".." and links. The separator is appended so that a
	 * sibling such as "/x/dl2/a.apk" does not match the base "/x/dl". Any IOException gives false.
	 */
	private static boolean isInsideDownloadDir(File file) {
		try {
			String base = new File(Constants.downloadDir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 生成安装apk的intent，需要调用startActivity(intent)进行调用安装界面
	 * 
	 * @param apkFile
	 * @return
	 */
	public static Intent createInstallIntent(File apkFile) {
		// 通过Intent安装APK文件
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// installApk may pass a non-Activity context, and Android needs a new task to start an
		// activity from one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}
	
	/**
	 * 验证文件的MD5值
	 * @param packageName
	 * @param md5
	 * @return
	 */
	public static Boolean verifyApkMd5(String packageName,String md5){
		File file = new File(Constants.downloadDir + "/" + packageName+".apk");
		if (!isInsideDownloadDir(file)) {
			return false;
		}
		LogUtils.i("MD5"+":"+FileHasher.md5File(file));
		// A null md5 argument gives false, since equals(null) is false.
		return FileHasher.md5File(file).equals(md5)?true:false;
	}
	
	/**
	 * 安装
	 * @param context
	 * @param packageName
	 */
	public static void installApk(Context context,String packageName){
		File file = new File(Constants.downloadDir + "/" + packageName+".apk");
		if (!isInsideDownloadDir(file) || !file.exists()){
			ToastUtil.showLong(context, "文件不存在请重新下载");
		}else{
			context.startActivity(createInstallIntent(new File(Constants.downloadDir + "/" + packageName+".apk")));
		}
	}
	/**
	 * 删除安装包
	 */
	public static void deleteApk(String packageName){
		// 删除已经下载的安装包
		File file = new File(Constants.downloadDir + "/" + packageName+".apk");
		if (isInsideDownloadDir(file)) {
			file.delete();
		}
	}
}
