/*
 * Bridge object exposed to a WebActivity's page. Its @JavascriptInterface methods let the page
 * open the image submission screen, show account or order entry dialogs, download or launch
 * advertised apps, and read device parameters. Each dialog builder creates its own progress dialog
 * and hands the input fields, task ids and dialog to a click listener that performs the
 * submission. Download requests first register the app bean in shared maps in Constants, keyed by
 * package name. clickDownload then posts to the download endpoint, while signclickDownload chooses
 * directly between launching the app and downloading it.
 */
package com.pelvodex.lockscreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.service.DownloadService;
import com.pelvodex.lockscreen.util.AppLauncher;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DeviceInfo;
import com.pelvodex.lockscreen.util.DownloadManager;
import com.pelvodex.lockscreen.util.PackageChecker;
import com.pelvodex.lockscreen.vo.AdDownBean;

public class JSinterface {

	private DownloadManager downloadManager;
	private PackageChecker packageChecker;
	private DeviceInfo deviceInfo;
	WebActivity webActivity;
	Context context;

	/**
	 * context must be a WebActivity, because the constructor casts it. The device info is built
	 * from the application context instead.
	 */
	public JSinterface(Context context) {
		this.context = context;
		this.packageChecker = new PackageChecker(context);
		downloadManager = DownloadService.getDownloadManager(context);
		deviceInfo = DeviceInfo.getInstance(LockApplication.appContext);
		webActivity = (WebActivity) context;
	}
	
	/** 已安装则启动应用，否则开始下载
	 * @param adDownBean 应用信息
	 */
	final void RUNAPP(AdDownBean adDownBean) {
		// The package name is the key for both the installed check and the launch.
		if (packageChecker.isInstalled(adDownBean.getPackagename())) {
			AppLauncher.launchApp(context, adDownBean.getPackagename());
		} else {
			downloadManager.startDownload(adDownBean, null);
		}
	}
	
	/**
	 * Reports the chosen app id to the download endpoint; the response handler is given this
	 * bridge and the bean.
	 */
	private void getDown(AdDownBean adDownBean) {
		String[] keys={"appid"};
		String[] values={adDownBean.getId()};
		HttpApiLocator
				.getHttpApi()
				.post(keys,values,
						"http://api.example/v1/down.php" , new RunAppResponseHandler(this,adDownBean));
		
	}
	
	/**
	 * Shows the two-field account dialog. Submit goes to GameAccountSubmitListener and Cancel to
	 * SubmitFailClickListener, which also gets the progress dialog. It must run on the UI thread,
	 * which submitAppAccount arranges.
	 */
	public void AppAccountDialog(final String appId, final  String taskType, final  String appTaskId, final String bbtId) {
		final Dialog dlg = new Dialog(context, R.style.paycenter_dialogstyle);
		// 设置内容
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View dialogView = View.inflate(context, R.layout.dialog_gameaccount_layout,
				null);
		dlg.setContentView(dialogView, lp);
		final EditText account = (EditText) dialogView.findViewById(R.id.account);
		final EditText password = (EditText) dialogView.findViewById(R.id.password);
		TextView btnPay = (TextView) dialogView.findViewById(R.id.submit);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        // The progress dialog is passed to the listeners and not shown here. keylistener lets Back
        // dismiss it without closing the page.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keylistener);
        progressDialog.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交...");
		
		btnPay.setOnClickListener(new GameAccountSubmitListener(JSinterface.this, account,password, progressDialog, appId, taskType, appTaskId, bbtId, dlg));
        cancel.setOnClickListener(new SubmitFailClickListener(JSinterface.this,progressDialog,dlg));
        dlg.show();
	}
	

	/**
	 * Works like AppAccountDialog but adds a third field, serverstats, and is handled by
	 * GameAccountFullSubmitListener. Its Cancel listener receives only the dialog, not the
	 * progress dialog.
	 */
	public void GameAccountDialog(final String appId, final  String taskType, final  String appTaskId, final String bbtId) {
		final Dialog dlg = new Dialog(context, R.style.paycenter_dialogstyle);
		// 设置内容
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View dialogView = View.inflate(context, R.layout.dialog_account_layout,
				null);
		dlg.setContentView(dialogView, lp);
		final EditText account = (EditText) dialogView.findViewById(R.id.account);
		final EditText password = (EditText) dialogView.findViewById(R.id.password);
		final EditText serverstats = (EditText) dialogView.findViewById(R.id.serverstats);
		TextView btnPay = (TextView) dialogView.findViewById(R.id.submit);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keylistener);
        progressDialog.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交...");
		
		btnPay.setOnClickListener(new GameAccountFullSubmitListener(JSinterface.this, account, password, serverstats, progressDialog, appId, taskType, appTaskId, bbtId, dlg));
        cancel.setOnClickListener(new JSinterfaceDismissListener(JSinterface.this,dlg));
        dlg.show();
	}
	
	/**
	 * Single-field order dialog. appId, taskType, appTaskId and bbtId are only forwarded to
	 * OrderCheckClickListener.
	 */
	public void OrderDialog(String appId, String taskType, String appTaskId, final String bbtId){
		final Dialog dlg = new Dialog(context, R.style.paycenter_dialogstyle);
		// 设置内容
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		View dialogView = View.inflate(context, R.layout.dialog_order_layout,
				null);
		dlg.setContentView(dialogView, lp);
		final EditText order = (EditText) dialogView.findViewById(R.id.order);
		TextView btnPay = (TextView) dialogView.findViewById(R.id.submit);
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(keylistener);
        progressDialog.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在提交...");
		
		btnPay.setOnClickListener(new OrderCheckClickListener(JSinterface.this, order,progressDialog, appId, taskType, appTaskId, bbtId,dlg));
        cancel.setOnClickListener(new SubmitFailDialogListener(JSinterface.this, progressDialog, dlg));
        dlg.show();
	}
	

	@JavascriptInterface
	public void submitImage(String appId, String appTaskId, String taskType, String prompt, String bbtId) {
		LogUtils.i(appId+"---"+appTaskId+"---"+taskType+"---"+prompt+bbtId);
		// The extras use the exact keys ImgSubmitActivity reads, plus the web page's current left
		// flag under "isleft".
		Intent intent = new Intent(context, ImgSubmitActivity.class);
		intent.putExtra("appid", appId);
		intent.putExtra("app_task_id", appTaskId);
		intent.putExtra("task_type", taskType);
		intent.putExtra("prompt", prompt);
		intent.putExtra("bbt_id", bbtId);
		intent.putExtra("isleft", webActivity.getLeftFlag());
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void submitAppAccount(final String appId, final String appTaskId, final String taskType,final String bbtId) {
		// 桥接方法运行在JavaScript线程，弹窗须在主线程创建
		webActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The bridge receives appId, appTaskId, taskType, bbtId, but the dialog builders
				// take appId, taskType, appTaskId, bbtId, so the middle two arguments are swapped
				// at this call.
				AppAccountDialog(appId, taskType, appTaskId, bbtId);
			}
		});
	}

	@JavascriptInterface
	public void submitGameAccount(final String appId, final String appTaskId, final String taskType,final String bbtId) {
		webActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same swap of appTaskId and taskType as in submitAppAccount.
				GameAccountDialog(appId, taskType, appTaskId, bbtId);
			}
		});
	}

	@JavascriptInterface
	public void submitOrder(final String appId, final String appTaskId, final String taskType,final String bbtId) {
		webActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same argument swap again for the order dialog.
				OrderDialog(appId, taskType, appTaskId, bbtId);
			}
		});
	}

	/**
	 * 页面调用安装包下载接口方法
	 * @param id  应用ID
	 * @param name	应用名字
	 * @param category 应用类型
	 * @param apkUrl 应用下载地址
	 * @param packageName 应用包名
	 * @param version App最新版本
	 * @param size  应用大小
	 * @param logo  应用LOGO
	 * @param desc  应用描述信息
	 */
	@JavascriptInterface
	public void clickDownload(String id, String name, String category, String apkUrl, String packageName, String version, String size, String logo, String desc) {
		LogUtils.i(name+"+"+category+"+"+apkUrl+"+"+packageName+"+"+ size +"+"+ logo+"+"+version);
		// The bean constructor takes desc before size and logo, unlike this method's parameter
		// order. Putting the bean under its package name replaces any earlier bean for the same
		// package.
		AdDownBean adDownBean = new AdDownBean(id, name, category, apkUrl, packageName, version, desc, size, logo);
		adDownBean.setIsLeft(webActivity.getLeftFlag());
		Constants.downloadedAds.put(adDownBean.getPackagename(), adDownBean);
		getDown(adDownBean);

	}

	/**
	 * 页面调用邀请应用方法
	 */
	@JavascriptInterface
	public void inviteFriend() {
		context.startActivity(new Intent(context, ShareFriendActivity.class));
	}

	@JavascriptInterface
	public String returnParam(String param) {
		// Returns whatever the device parameter map holds for the key the page passes.
		return deviceInfo.getParamMap().get(param);
	}

	/**
	 * 页面调用：已安装则启动应用，否则开始下载
	 */
	@JavascriptInterface
	public void signclickDownload(String id, String name, String category, String apkUrl, String packageName, String version, String size, String logo,	String desc, String task, String pointTextView) {
		LogUtils.i(id + "+"+ name+"+"+category+"+"+apkUrl+"+"+packageName+"+"+version+"+"+size+"+"+ logo+"+"+desc+"+"+task);

		// The eleven-argument constructor takes size, task, logo, desc, pointTextView in that
		// order. The bean is put into both the downloading and the downloaded maps before the
		// installed check.
		AdDownBean adDownBean = new AdDownBean(id, name, category, apkUrl, packageName, version, size, task, logo, desc, pointTextView);
		adDownBean.setIsLeft(webActivity.getLeftFlag());
		Constants.downloadingAds.put(adDownBean.getPackagename(), adDownBean);
		Constants.downloadedAds.put(adDownBean.getPackagename(), adDownBean);

		// 判断是否安装，如果安装了的情况下
		if (packageChecker.isInstalled(packageName)) {
			AppLauncher.launchApp(context, adDownBean.getPackagename());
			
		} else {
			downloadManager.startDownload(adDownBean, null);
		}

	}
	
	/**
	 * A first Back press dismisses only the dialog this listener is attached to; unlike the
	 * listener in ImgSubmitActivity, it does not finish the activity. Returning false leaves the
	 * key event unconsumed.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog,
                             int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                dialog.dismiss();
            }
            return false;
        }
    };

}
