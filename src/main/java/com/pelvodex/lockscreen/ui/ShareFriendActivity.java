/*
 * Invite-a-friend screen: on creation it builds a ShareHelper and fetches invite data with a GET
 * whose reply goes to ShareFriendResponseHandler, which is given this activity. Each share button
 * takes the trimmed text of contentInput and passes it to the matching ShareHelper method. The
 * WeChat button also copies that text to the clipboard and tells the user to paste it. shareHelper
 * is created in initViews, which onCreate runs right after injection, so it exists before any
 * button can act.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.ShareHelper;

public class ShareFriendActivity extends BaseActivity {

	@ViewInject(R.id.et_content)
	EditText contentInput;
	@ResInject(id = R.string.activity_sharefriend_text, type = ResType.String)
	String shareText;
	/**
	 * Set only in initViews; every share case in onClick dereferences it.
	 */
	private ShareHelper shareHelper;
	@ViewInject(R.id.tv_invitesum)
	TextView inviteCountView;
	@ViewInject(R.id.tv_money)
	TextView moneyView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	private void initViews() {

		shareHelper = new ShareHelper(this);
		titleView.setText("邀请好友");
		// The reply handler gets this activity so it can fill the injected views from the
		// response.
		HttpApiLocator.getHttpApi().get("http://lockscreen.example/v1/invite_friend.php", null, null, new ShareFriendResponseHandler(this));
	}

	@OnClick({ R.id.iv_share_sina, R.id.iv_share_wechat, R.id.iv_share_qzone, R.id.iv_share_sms, R.id.shred_switch, R.id.iv_left_icon })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_share_sina:
			shareHelper.shareToWeibo(contentInput.getText().toString().trim());
			break;
		case R.id.iv_share_wechat:
			// The copy is wrapped so that any failure only prints a stack trace, and the toast and
			// the WeChat share still run. android.text.ClipboardManager is the text-only clipboard
			// API, so only plain text is copied.
			try {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(contentInput.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "已复制到剪切板，可粘贴到微信中使用", Toast.LENGTH_SHORT).show();
			// Shares the same trimmed text that was just copied.
			shareHelper.shareToWechatCircle(contentInput.getText().toString().trim());
			break;
		case R.id.iv_share_qzone:
			shareHelper.shareToQq(contentInput.getText().toString().trim());
			break;
		case R.id.iv_share_sms:
			shareHelper.shareBySms(contentInput.getText().toString().trim());
			break;
		case R.id.shred_switch:
			shareHelper.shareOther(contentInput.getText().toString().trim());
			break;
		case R.id.iv_left_icon:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharefriend);
		ViewUtils.inject(this);
		initViews();
	}
}
