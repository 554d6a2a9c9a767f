/*
 * Holds one ad download task: server ids, the app's package name, download URL, expected MD5,
 * sign-in flag, prompt and required run time, all as strings, plus the did from the second report
 * and download progress state. RewardTask looks it up in Constants.downloadingAds by package name,
 * parses runTime as an integer and sends id, app_task_id, task_type, did and isLeft to the server.
 * The first constructor sets isGetNormal, and the second sets app_task_id, task_type and bbt_id
 * instead. Neither sets isLeft or did; these stay null until their setters run.
 */
package com.pelvodex.lockscreen.vo;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 广告类
 */
public class AdDownBean {

	/**
	 * 首次URL返回参数
	 */
	private String id; // 接口ID
	private String app_task_id; // task_id
	private String task_type;

	private String fileName; // 广告名字
	private String packagename; // 要打开的应用包名
	private String downloadUrl; // 下载地址
	private String MD5; // 文件MD5 进行验证
	private String isGetNormal;
	private String isSign; // 1代表签到任务
	private String prompt; // 提示语
	/**
	 * RewardTask parses this with Integer.valueOf and compares it with counted seconds, so it must
	 * hold a decimal integer such as "30".
	 */
	private String runTime; // 运行时间
	private String bbt_id;
	/**
	 * Sent as "xisleft" in both the sign-in and the success reports.
	 */
	private String isLeft;

	/**
	 * 二次上报传过来的参数
	 */
	private String did;

	/**
	 * 下载进度条参数
	 */
	private long fileLength;
	private long progress;
	private HttpHandler.State state;

	@Transient
	private HttpHandler<File> handler;

	public AdDownBean() {

	}

	public AdDownBean(String id, String file_name, String packagename, String download_url, String fileMD5, String is_get_normal, String is_sign,
			String prompt, String run_time) {
		this.id = id;
		this.fileName = file_name;
		this.packagename = packagename;
		this.downloadUrl = download_url;
		this.MD5 = fileMD5;
		this.isGetNormal = is_get_normal;
		this.isSign = is_sign;
		this.prompt = prompt;
		this.runTime = run_time;
	}

	public AdDownBean(String id, String app_task_id, String task_type, String file_name, String packagename, String download_url, String fileMD5, String is_sign,
			String prompt, String run_time, String bbt_id) {
		this.id = id;
		this.app_task_id = app_task_id;
		this.task_type = task_type;
		this.fileName = file_name;
		this.packagename = packagename;
		this.downloadUrl = download_url;
		this.MD5 = fileMD5;
		this.isSign = is_sign;
		this.prompt = prompt;
		this.runTime = run_time;
		this.bbt_id = bbt_id;
	}

	/**
	 * Only downloadUrl is compared, so two tasks with the same URL but different packages are
	 * equal; each call prints "true" or "false" to stdout. A non-AdDownBean argument falls back to
	 * identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AdDownBean) {
			AdDownBean bean = (AdDownBean) obj;
			if (this.downloadUrl.equals(bean.getDownloadUrl())) {
				System.out.println("true");
				return true;
			}
			System.out.println("false");
			return false;
		} else
			return super.equals(obj);
	}

	public String getApp_task_id() {
		return app_task_id;
	}

	public String getBbt_id() {
		return bbt_id;
	}

	public String getDid() {
		return did;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getFileLength() {
		return fileLength;
	}

	public String getFileName() {
		return fileName;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public String getId() {
		return id;
	}

	public String getIsGetNormal() {
		return isGetNormal;
	}

	public String getIsLeft() {
		return isLeft;
	}

	public String getIsSign() {
		return isSign;
	}

	public String getMD5() {
		return MD5;
	}

	public String getPackagename() {
		return packagename;
	}

	public long getProgress() {
		return progress;
	}

	public String getPrompt() {
		return prompt;
	}

	public String getRunTime() {
		return runTime;
	}

	public HttpHandler.State getState() {
		return state;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setApp_task_id(String app_task_id) {
		this.app_task_id = app_task_id;
	}

	public void setBbt_id(String bbt_id) {
		this.bbt_id = bbt_id;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsGetNormal(String isGetNormal) {
		this.isGetNormal = isGetNormal;
	}

	public void setIsLeft(String isleft) {
		this.isLeft = isleft;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public void setState(HttpHandler.State state) {
		this.state = state;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

}
