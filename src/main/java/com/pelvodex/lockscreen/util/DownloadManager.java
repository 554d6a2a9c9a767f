/*
 * Runs up to three APK downloads at once through xUtils HttpUtils, keeping each AdDownBean in
 * tasks while it downloads. Each download is wrapped in a TaskCallback that copies the handler's
 * state into the bean and forwards every event to the caller's callback. It also drives a progress
 * notification whose id is the bean's numeric id. On success the bean leaves tasks, the
 * notification is cancelled, and an InstallTask thread checks the MD5 and then installs or deletes
 * the file. On failure the bean leaves tasks and a toast is shown.
 */
package com.pelvodex.lockscreen.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.vo.AdDownBean;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务管理类
 */
public class DownloadManager {
	// 下载的最大并发数
	private int maxConcurrent = 3;
	private String downloadDir = Constants.downloadDir;
	/**
	 * Beans being downloaded. Entries are removed only in onSuccess and onFailure, so cancelled
	 * beans keep their slot.
	 */
	private List<AdDownBean> tasks;
	Context context;
	NotificationManager notificationManager;
	Notification notification;
	public DownloadManager(Context context) {
		this.context=context;
		if (tasks == null) {
			tasks = new ArrayList<AdDownBean>();
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 获取当前正在下载的数量
	 * 
	 * @return
	 */
	public int getTaskCount() {
		return tasks.size();
	}

	/**
	 * 开始下载
	 */
	public void startDownload(AdDownBean bean,
			RequestCallBack<File> callback) {
		// 下载并发数
		if (getTaskCount() != maxConcurrent) {
			// This is reached only while fewer than maxConcurrent beans are tracked, since tasks
			// grows one at a time from zero. When tasks is full, the request is dropped without
			// calling the callback.
			String target = downloadDir + bean.getPackagename() + ".apk";
			// A duplicate, found with AdDownBean's equals, is ignored without notice, and so is a
			// target that resolves outside downloadDir.
			if (!tasks.contains(bean) && isInsideDownloadDir(target)) {
				HttpUtils http = new HttpUtils();
				http.configRequestThreadPoolSize(maxConcurrent);
				HttpHandler<File> handler = http.download(
						bean.getDownloadUrl(),
						target, false,
						false,
						new TaskCallback(bean, callback));
				// The handler is stored on the bean so that the callbacks and cancelAll can read
				// its state and cancel it.
				bean.setHandler(handler);
				bean.setState(handler.getState());
				tasks.add(bean);
			}
		}
	}

	private boolean isInsideDownloadDir(String path) {
		try {
			String base = new File(downloadDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Wraps the caller's callback, which may be null. User tags live on that callback, so
	 * getUserTag returns null when no callback was given.
	 */
	public class TaskCallback extends RequestCallBack<File> {

		private RequestCallBack<File> callback;
		AdDownBean bean;
		private TaskCallback(AdDownBean bean,
				RequestCallBack<File> callback) {
			this.callback = callback;
			this.bean = bean;
			
		}

		@Override
		public void setUserTag(Object userTag) {
			if (callback != null)
				callback.setUserTag(userTag);
		}

		@Override
		public Object getUserTag() {
			return callback == null ? null : callback.getUserTag();
		}

		@Override
		public void onStart() {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null) {
				bean.setState(handler.getState());
			}
			if (callback != null)
				callback.onStart();
			// The bar starts at 30 of 100. Bean ids must parse as int here and wherever they serve
			// as notification ids.
			showProgress(bean.getFileName(), Integer.parseInt(bean.getId()), 30);
		}

		@Override
		public void onCancelled() {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null) {
				bean.setState(handler.getState());
			}
			if (callback != null)
				callback.onCancelled();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null) {
				bean.setState(handler.getState());
			}
			bean.setFileLength(total);
			bean.setProgress(current);
			if (callback != null)
				callback.onLoading(total, current, isUploading);
			// Percent of bytes: 512 of 2048 gives 25.0, rounded half up to 25. total must be
			// positive, because 0 gives NaN or Infinity and the BigDecimal constructor then throws
			// NumberFormatException.
			BigDecimal bigDecimal = new BigDecimal(current/(float)total*100);
			System.out.println(bean.getFileName()+"-----"+bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
			showProgress(bean.getFileName(), Integer.parseInt(bean.getId()), bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null) {
				bean.setState(handler.getState());
			}
			if (callback != null)
				callback.onSuccess(responseInfo);
			tasks.remove(bean); 
			notificationManager.cancel(Integer.parseInt(bean.getId()));
			// Hashing and installing run on a separate thread, not on the callback's thread.
			new Thread(new InstallTask(this)).start();
		}

		@Override
		public void onFailure(HttpException error, String errorMsg) {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null) {
				bean.setState(handler.getState());
			}
			if (callback != null)
				callback.onFailure(error, errorMsg);
			// The slot is freed so the same item can be downloaded again.
			tasks.remove(bean);
			ToastUtil.showLong(context, "下载失败请重新下载");
		}

		/**
		 * 所属的下载管理器
		 */
		DownloadManager getDownloadManager() {
			return DownloadManager.this;
		}
	}

	/**
	 * 在通知栏显示进度条
	 * 
	 * @param fileName
	 * @param notificationId
	 * @param progress
	 */
	public void showProgress(String fileName, int notificationId, int progress) {
		// A new Notification is built on every call and posted under the same id, so it replaces
		// the previous one.
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = fileName + "开始下载";
		notification.when = 1;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.layout_common_notification);
		notification.contentView.setProgressBar(R.id.progressBar,
				100, progress, false);
		notification.contentView.setTextViewText(R.id.Title, fileName);
		// On API 10 and below no notification is posted, and each progress call shows a toast
		// instead.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			notificationManager.notify(notificationId, notification);
		} else {
			ToastUtil.showLong(context, "下载中");
		}
	}

	/**
	 * A bean whose handler is missing or already cancelled is marked CANCELLED directly. Every
	 * other bean is cancelled through its handler.
	 */
	public void cancelAll() {
		for (AdDownBean bean : tasks) {
			HttpHandler<File> handler = bean.getHandler();
			if (handler != null && !handler.isCancelled()) {
				handler.cancel();
			} else {
				bean.setState(HttpHandler.State.CANCELLED);
			}
		}
	}
}
