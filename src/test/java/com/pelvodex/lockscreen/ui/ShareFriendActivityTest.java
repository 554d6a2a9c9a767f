/*
 * Signs in, registers a new phone against the user's uid, and installs three share apps' packages
 * before checking the invite screen. The screen must show its reward text, an invite count of 1
 * and an invitation text containing the uid. Each share button must then start an intent carrying
 * that same text: as EXTRA_TEXT, on the clipboard for the image share, as sms_body, or inside a
 * wrapped EXTRA_INTENT.
 */
package com.pelvodex.lockscreen.ui;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ServerUser;
import com.pelvodex.lockscreen.SignedInTest;

import org.junit.Test;
import org.robolectric.Shadows;

public class ShareFriendActivityTest extends SignedInTest {

	@Test
	public void showsTheInvitationAndSharesItToEachApp() throws Exception {
		String uid = signIn();
		ServerUser.register(newPhone(), uid);
		ShareFriendActivity activity = start(ShareFriendActivity.class);
		for (String app : new String[] { "com.sina.weibo", "com.tencent.mm", "com.tencent.mobileqq" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
		}
		// The invitation text is filled in after the screen opens, so the checks wait for it.
		waitFor(() -> activity.contentInput.getText().length() > 0);
		assertEquals("每邀请一位好友奖励5元", activity.moneyView.getText().toString());
		assertEquals("1", activity.inviteCountView.getText().toString());
		String text = activity.contentInput.getText().toString();
		assertTrue(text, text.contains(uid));
		View root = activity.getWindow().getDecorView();

		click(root, R.id.iv_share_sina);
		Intent weibo = waitForStarted(activity);
		assertEquals("com.sina.weibo", weibo.getComponent().getPackageName());
		assertEquals(text, weibo.getStringExtra(Intent.EXTRA_TEXT));
		click(root, R.id.iv_share_wechat);
		Intent wechat = waitForStarted(activity);
		// The timeline share sends image/png and puts the text on the clipboard instead of in an
		// extra.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wechat.getComponent().getClassName());
		assertEquals("image/png", wechat.getType());
		assertEquals(text, activity.getSystemService(ClipboardManager.class).getText().toString());
		click(root, R.id.iv_share_qzone);
		assertEquals("com.tencent.mobileqq", waitForStarted(activity).getComponent().getPackageName());
		click(root, R.id.iv_share_sms);
		assertEquals(text, waitForStarted(activity).getStringExtra("sms_body"));
		click(root, R.id.shred_switch);
		// The text sits in the intent wrapped under EXTRA_INTENT, not in the started intent
		// itself.
		Intent other = waitForStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text, other.getStringExtra(Intent.EXTRA_TEXT));
	}
}
