/*
 * Phone-and-password login screen. login validates both inputs, posts them and passes the response
 * to LoginResponseHandler along with this activity. saveAccountAndStartService stores the phone
 * and uid in preferences and starts LockADService. The register and forgot-password links open
 * their own screens.
 */
package com.pelvodex.lockscreen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.ui.service.LockADService;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.InputValidator;
import com.pelvodex.lockscreen.util.PreferenceHelper;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.userphone)
	EditText phoneInput;
	@ViewInject(R.id.userpassword)
	private EditText passwordInput;

	/**
	 * 保存账号信息并开启广告服务
	 */
	final void saveAccountAndStartService(String uid) {
		try {
			// 保存手机号和uid属性
			PreferenceHelper.getInstance(this).putString(Constants.phoneKey, phoneInput.getText().toString());
			PreferenceHelper.getInstance(this).putString(Constants.uidKey, uid);

			// 开启广告服务
			startService(new Intent(this, LockADService.class));

		} catch (Exception e) {
			// Any failure, including one from starting the service, is only logged, so the caller
			// gets no signal.
			LogUtils.e(e.toString());
		}
	}
	
	/**
	 * 登录事件
	 */
	@OnClick(R.id.login)
	public void login(View v) {

		// Step One ： 手机号码输入合法验证
		if (!InputValidator.isValidPhone(phoneInput.getText().toString(), this))
			return;

		// Step Two ： 密码合法性验证
		if (!InputValidator.isValidPassword(passwordInput.getText().toString()))
			return;

		// Step Three ： 提交LoginApi请求，登录。
		HttpApiLocator.getHttpApi().post(
				new String[] { "xphone", "xpassword" },
				new String[] { phoneInput.getText().toString().trim(), passwordInput.getText().toString() },
				"https://api.service.example/v1/xlogin.php", new LoginResponseHandler(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(View.inflate(this, R.layout.activity_login, null));
		// Binds the @ViewInject fields and @OnClick methods, so it must follow setContentView.
		ViewUtils.inject(this);

	}

	/**
	 * Register && Forgot Password
	 */
	@OnClick({ R.id.register, R.id.tv_findpassword })
	public void register(View v) {
		switch (v.getId()) {
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			// Registering finishes this screen, while forgot-password leaves it on the back stack.
			finish();
			break;
		case R.id.tv_findpassword:
			startActivity(new Intent(this, FindPwd1Activity.class));
			break;
		default:
			break;
		}
	}
}
