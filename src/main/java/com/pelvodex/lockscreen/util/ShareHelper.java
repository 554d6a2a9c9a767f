/*
 * Shares text, optionally with an image, to fixed apps chosen by key from a map of ShareTarget
 * entries, each holding a label, an activity class and a package name. Each public method picks a
 * key and calls share. For the "sms" label, share sends an SMS compose intent. When a named
 * package is not installed, it shows a toast and returns false. Otherwise it sends an ACTION_SEND
 * intent, either straight to the target activity or through a system chooser when the package name
 * is empty.
 */
package com.pelvodex.lockscreen.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {

	private Context context;
	private String appTitle = "招财锁分享";
	
	private Map<String, ShareTarget> targets;

	public ShareHelper(Context context) {
		this.context = context;
		initTargets();
	}

	/**
	 * The share methods look up only the keys registered here; a key missing from this map would
	 * give share a null target.
	 */
	private void initTargets() {
		targets = new HashMap<String, ShareTarget>();
		// 微信
		targets.put(
				"wechat",
				new ShareTarget("微信", "com.tencent.mm.ui.tools.ShareImgUI",
						"com.tencent.mm"));
		targets.put(
				"wechat_circle",
				new ShareTarget("微信",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI",
						"com.tencent.mm"));
		// QQ
		targets.put(
				"qq",
				new ShareTarget("QQ",
						"com.tencent.mobileqq.activity.JumpActivity",
						"com.tencent.mobileqq"));
		targets.put(
				"qzone",
				new ShareTarget("QQ空间",
						"com.qzone.ui.operation.QZonePublishMoodActivity",
						"com.qzone"));
		// 新浪微博
		targets.put(
				"sina",
				new ShareTarget("新浪微博", "com.sina.weibo.EditActivity",
						"com.sina.weibo"));
		// 新浪微博4G版
		targets.put(
				"sina4g",
				new ShareTarget("新浪微博4G版",
						"com.sina.weibo.EditActivity", "com.sina.weibog3"));
		// 短信
		targets.put("sms", new ShareTarget("sms", "", ""));
		// 其他
		targets.put("switch", new ShareTarget("其他", "", ""));
	}

	public void shareOther(String text) {
        share(context, this.appTitle, text, null, targets.get("switch"));
    }
	
	/**
	 * Loads the full list of installed packages and compares names case-insensitively, returning
	 * false if none match.
	 */
	public boolean isInstalled(Context context, String packageName){   
		List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(0);
	    boolean installed = false;
	    for(int i=0; i<pInfos.size(); i++){
	    	String pakName = pInfos.get(i).packageName;
			if(pakName.equalsIgnoreCase(packageName)){
				installed = true;
				break;
			}
	    } 
        return installed; 
	}	
	
	public boolean share(Context context, String title, String content, String picPath, ShareTarget target) {
		boolean success = true;
		// The SMS branch is chosen by label, because that entry's package name is empty. It
		// returns true even when startActivity fails.
		if (target.label.equals("sms")) {
			Uri smsToUri = Uri.parse("smsto:");// smsto:联系人

			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", content);
			intent.setType("vnd.android-dir/mms-sms");
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (!target.packageName.isEmpty() && !isInstalled(context, target.packageName)) {
			// A missing "sina" package shows no toast, because shareToWeibo then retries with
			// "sina4g", which shows its own toast if that package is also absent.
			if (!target.packageName.equals("com.sina.weibo")) {
				Toast.makeText(context, "请先安装" + target.label, Toast.LENGTH_SHORT).show();
			}
			success = false;
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Only a null or empty picPath gets text/plain. A path that names no existing file
			// leaves the intent with no type and no stream.
			if (picPath != null && !picPath.equals("")) {
				File sharePic = new File(picPath);
				if (sharePic != null && sharePic.exists() && sharePic.isFile()) {
					intent.setType("image/png");
					Uri imageUri = Uri.fromFile(sharePic);
					intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				}
			} else {
				intent.setType("text/plain"); // 纯文本
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// An empty package name, as in the "switch" target, sends the intent through a chooser
			// titled with the share title.
			if (!target.packageName.isEmpty()) {
				intent.setComponent(new ComponentName(target.packageName,
						target.activity));
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					context.startActivity(Intent.createChooser(intent, title));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return success;
	}

	public void shareToWechatCircle(String text) {
		try {
			File file = null;
			// The icon is copied once from assets into a folder named after the package on the
			// sdcard path, or into internal files when that path is null. Later calls reuse the
			// file that already exists.
			String path = IoUtil.getSdcardPath();
			if (path != null) {
				File dir = new File(path + "/" + context.getPackageName());
				if (!dir.exists()) {
					dir.mkdirs();
				}
				file = new File(dir, "icon.png");
			} else {
				file = new File(context.getFilesDir(), "icon.png");
			}
			if (!file.exists()) {
				IoUtil.copyStreamToFile(context.getResources().getAssets()
						.open("icon.png"), file);
			}
			share(context, this.appTitle, text, file.getAbsolutePath(),
					targets.get("wechat_circle"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void shareToQq(String text) {
		share(context, this.appTitle, text, null, targets.get("qq"));
	}

	public void shareToWeibo(String text) {
		if (!share(context, this.appTitle, text, null, targets.get("sina"))) {
			share(context, this.appTitle, text, null, targets.get("sina4g"));
		}
	}

	public void shareBySms(String body) {
		share(context, this.appTitle, body, null, targets.get("sms"));
	}

	private class ShareTarget {
		String label;
		String activity;
		String packageName;

		public ShareTarget(String label, String activity, String packageName) {
			this.label = label;
			this.activity = activity;
			this.packageName = packageName;
		}
	}
}
