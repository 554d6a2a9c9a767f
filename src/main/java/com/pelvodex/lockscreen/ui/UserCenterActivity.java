/*
 * Profile screen. On creation it injects its views, fills the title, phone, email, version and
 * avatar from cached Constants values, and requests fresh details from the server for the current
 * uid. Tapping the avatar or its label opens the image picker; the picked image's file path is
 * resolved through the media store and uploaded. Other items open the phone, password, email and
 * about screens, the logout button posts the phone number, and the left icon closes the screen.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.ui.view.CircleImageView;
import com.pelvodex.lockscreen.ui.view.ListItemRelativeLayout;
import com.pelvodex.lockscreen.util.DeviceInfo;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.util.XUtilsHolder;

public class UserCenterActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.ll_common_title_content)
	private View titleContainer;

	/**
	 * Package-private, like phoneItem and emailItem, so other classes in this package can reach
	 * them.
	 */
	@ViewInject(R.id.iv_user_icon)
	CircleImageView userIcon;

	@ViewInject(R.id.lirl_phone)
	ListItemRelativeLayout phoneItem;

	@ViewInject(R.id.lirl_email)
	ListItemRelativeLayout emailItem;

	@ViewInject(R.id.lirl_about)
	private ListItemRelativeLayout aboutItem;

	/**
	 * Shows cached values first, then asks the server for current ones; the reply goes to
	 * UserInfoCallback with this activity.
	 */
	private void showUserInfo() {
		titleView.setText("个人中心");
		titleContainer.setBackgroundResource(android.R.color.transparent);

		phoneItem.setRightText(Constants.phone);
		// A null or empty email leaves the item's right text as the layout set it, and that text
		// is what the email click handler checks.
		if(!(Constants.email==null || "".equals(Constants.email))){
			emailItem.setRightText(Constants.email);	
		}
		aboutItem.setRightText("v"+DeviceInfo.getInstance(getApplicationContext()).getVersionName());

		// Without an avatar URL the icon keeps its layout image.
		if (!TextUtils.isEmpty(Constants.avatar)) {
			XUtilsHolder.getBitmapUtils(this).display(userIcon, Constants.avatar, XUtilsHolder.createDisplayConfig(this));
		}

		HttpApiLocator.getHttpApi().post(new String[] { "uid" }, new String[] { Constants.uid },
				"https://api.example/v1/ucenter.php", new UserInfoCallback(this));
	}

	/**
	 * 上传头像
	 * 
	 * @param filePath
	 */
	private void uploadAvatar(String filePath) {
		// The upload's result is handled by AvatarRefreshCallback with this activity.
		ToastUtil.showShort(this, "正在上传...");
		HttpApiLocator.getHttpApi().uploadFile("http://api.example/v1/avatar.php", filePath, new AvatarRefreshCallback(this));
	}

	/**
	 * 注销
	 */
	private void logout() {
		// The phone number tells the server which account to log out; LogoutCallback handles the
		// reply.
		HttpApiLocator.getHttpApi().post(new String[] { "xphone" }, new String[] { Constants.phone },
				"https://api.example/v1/xlogout.php", new LogoutCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the picker started in onClick; a cancelled pick does not return
		// RESULT_OK and is ignored.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null) {
				Cursor cursor = null;
				try {
					Uri originalUri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					// Asks only for the DATA column, which holds the chosen image's file path.
					cursor = getContentResolver().query(originalUri, proj, null, null, null);
					// If the cursor is null or the result is empty, the calls here or below throw
					// and the catch handles it, so nothing is uploaded.
					cursor.moveToFirst();
					int column_index = cursor.getColumnIndex(proj[0]);
					String filePath = cursor.getString(column_index);
					cursor.close();
					LogUtils.i("filePath:" + filePath);
					uploadAvatar(filePath);
				} catch (Exception e) {
					e.printStackTrace();
					// Closes the cursor only if the query returned one; the normal path closes it
					// before uploading.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}

	/**
	 * The xUtils OnClick annotation routes every listed id here once ViewUtils.inject has run in
	 * onCreate.
	 */
	@OnClick({ R.id.btn_loginout, R.id.iv_left_icon, R.id.iv_user_icon, R.id.tv_user_icon_title,
			R.id.lirl_phone, R.id.lirl_password, R.id.lirl_email, R.id.lirl_about })
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.iv_user_icon:
		case R.id.tv_user_icon_title:
			// Starting the picker fails when no app handles ACTION_PICK for images; the user then
			// gets a long toast instead.
			try {
				intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				Toast.makeText(UserCenterActivity.this,
						"找不到能够打开[图像]的系统程序", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			break;
		case R.id.btn_loginout:
			logout();
			break;
		case R.id.lirl_about:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.lirl_phone:
			intent = new Intent(this, UpdatePhone1Activity.class);
			startActivity(intent);
			break;
		case R.id.lirl_email:
			// Chooses by the text shown: the "not bound" and "verifying" labels lead to binding,
			// and any other text, such as a bound address, leads to unbinding.
			if ("未绑定".equals(emailItem.getRightText()) || "验证中".equals(emailItem.getRightText())) {
				intent = new Intent(this, BindEmailActivity.class);
			} else {
				intent = new Intent(this, UnBindEmailActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.lirl_password:
			intent = new Intent(this, UpdatePasswordActivity.class);// 修改密码
			startActivity(intent);
			break;
		case R.id.iv_left_icon:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		// Injection must run before showUserInfo, which uses the injected views.
		ViewUtils.inject(this);
		showUserInfo();
	}
}
