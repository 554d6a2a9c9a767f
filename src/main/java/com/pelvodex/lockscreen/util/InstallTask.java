/*
 * Runs after a successful download. It installs the APK when its MD5 matches the bean's and
 * deletes it otherwise, then cancels the bean's notification through the owning DownloadManager.
 */
package com.pelvodex.lockscreen.util;

class InstallTask implements Runnable {

	final DownloadManager.TaskCallback downloadCallback;

	InstallTask(DownloadManager.TaskCallback downloadCallback) {
		this.downloadCallback = downloadCallback;
	}

	@Override
	public void run() {
		if(ApkUtil.verifyApkMd5(downloadCallback.bean.getPackagename(), downloadCallback.bean.getMD5())){
			//安装
			ApkUtil.installApk(downloadCallback.getDownloadManager().context, downloadCallback.bean.getPackagename());
		}else{
			//删除安装包
			ApkUtil.deleteApk(downloadCallback.bean.getPackagename());
		}
				
		downloadCallback.getDownloadManager().notificationManager.cancel(Integer
				.parseInt(downloadCallback.bean.getId()));
	}
}
