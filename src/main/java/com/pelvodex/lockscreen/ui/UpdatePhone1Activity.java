/*
 * First step of changing the phone number: verifying the current one. The send-code button asks
 * the server to send a code to Constants.phone and starts a ResendTimer on that button. OK posts
 * the typed code with the same phone to a second endpoint. Both requests carry verify "1", and
 * each reply goes to its own handler that receives this activity. onDestroy resets any timer that
 * was started.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.ResendTimer;
import com.pelvodex.lockscreen.util.ToastUtil;

public class UpdatePhone1Activity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.tv_phone)
	private TextView phoneView;

	@ViewInject(R.id.et_code)
	private EditText codeInput;

	@ViewInject(R.id.tv_send_code)
	private TextView sendCodeButton;

	private ResendTimer countdown;

	private void initViews() {

		titleView.setText("修改手机号");
		phoneView.setText("验证手机号：" + Constants.phone);
	}

	public void requestCode() {
		HttpApiLocator.getHttpApi().post(new String[] { "xphone", "verify" }, new String[] { Constants.phone, "1" }, "https://lockscreen.example/v1/updatephone.php", new UpdatePhone1ResponseHandler(this));
	}

	public void submitCode() {
		HttpApiLocator.getHttpApi().post(new String[] { "xphone", "xrandnum", "verify" }, new String[] { Constants.phone, codeInput.getText().toString().trim(), "1" },
				"https://lockscreen.example/v1/resetphone.php", new UpdatePhone1SuccessHandler(this));
	}

	@OnClick({ R.id.iv_left_icon, R.id.btn_ok, R.id.tv_send_code })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.tv_send_code:
			requestCode();
			// The timer starts as soon as the request is sent, not when it succeeds.
			countdown = new ResendTimer(sendCodeButton);
			countdown.start();
			break;
		case R.id.btn_ok:
			// Checks the raw text for emptiness, while submitCode sends it trimmed.
			if (!"".equals(codeInput.getText().toString())) {
				submitCode();
			} else {
				ToastUtil.showShort(this, "验证码不能为空！");
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephone1);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// countdown stays null if no code was ever requested, hence the check.
		if (countdown != null) {
			countdown.reset();
		}
	}
}
