/*
 * Second step of changing the phone number: the user types a new number, requests a code for it,
 * then submits that code. Both requests send the current Constants.phone, the new number and
 * verify "2", and the submit adds the trimmed code as "xrandnum". Replies go to handlers that are
 * given this activity. A ResendTimer on the send button counts down after each code request and is
 * reset in onDestroy.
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

public class UpdatePhone2Activity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	@ViewInject(R.id.et_phone)
	private EditText phoneInput;

	@ViewInject(R.id.et_code)
	private EditText codeInput;

	@ViewInject(R.id.tv_send_code)
	private TextView sendCodeButton;

	private ResendTimer countdown;

	private void initViews() {

		titleView.setText("修改手机号");
	}

	private void submitNewPhone() {
		HttpApiLocator.getHttpApi().post(new String[] { "xphone", "xnewphone", "xrandnum", "verify" },
				new String[] { Constants.phone, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), "2" }, "https://lockscreen.example/v1/resetphone.php", new UpdatePhone2SuccessHandler(this));

	}

	private void requestNewPhoneCode() {
		HttpApiLocator.getHttpApi().post(new String[] { "xphone", "xnewphone", "verify" }, new String[] { Constants.phone, phoneInput.getText().toString().trim(), "2" },
				"https://lockscreen.example/v1/updatephone.php", new UpdatePhone2MessageHandler(this));
	}

	/**
	 * R.id.et_phone is bound here but has no case in the switch, so tapping the field does nothing
	 * in this method.
	 */
	@OnClick({ R.id.iv_left_icon, R.id.btn_updatePhone, R.id.tv_send_code, R.id.et_phone })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.tv_send_code:
			// Only an empty field is rejected; the number is not otherwise checked before the
			// request.
			if (!"".equals(phoneInput.getText().toString())) {
				requestNewPhoneCode();
				countdown = new ResendTimer(sendCodeButton);
				countdown.start();
			} else {
				ToastUtil.showShort(this, "请输入新手机号");
			}

			break;
		case R.id.btn_updatePhone:
			// Only the code is checked here; the new phone field is sent as it stands.
			if (!"".equals(codeInput.getText().toString())) {
				submitNewPhone();
			} else {
				ToastUtil.showShort(this, "请输入验证码");
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephone2);
		ViewUtils.inject(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// countdown is null when no code was requested.
		if (countdown != null) {
			countdown.reset();
		}
	}
}
