/*
 * Runs the first step of password recovery: the user enters a phone number, requests a code, then
 * submits the code for checking. Tapping send posts the number and starts a ResendTimer on the
 * send button, and tapping next posts the stored phone, the typed phone and the code. Each request
 * has its own callback class for the reply. The timer exists only after a code has been requested,
 * and onDestroy resets it.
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

/**
 * check phone code
 * @ClassName: FindPwd1Activity 
 */
public class FindPwd1Activity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(R.id.et_phone)
	EditText phoneInput;
	
	@ViewInject(R.id.et_code)
	private EditText codeInput;
	
	@ViewInject(R.id.tv_send_code)
	private TextView sendCodeButton;
	
	/**
	 * Replaced by a new timer on each send tap.
	 */
	private ResendTimer countDownTimer;
	

	private void initTitle() {
		titleView.setText("找回密码");
	}
	
	private void verifyCode() {
		
		// Keys and values pair by index: xphone takes the stored Constants.phone, xnewphone the
		// typed number, xrandnum the code, and verify the literal "2".
		HttpApiLocator.getHttpApi().post(
				new String[] { "xphone", "xnewphone",
						"xrandnum", "verify" }, 
						new String[] {
						Constants.phone, phoneInput.getText().toString().trim(),
						codeInput.getText().toString().trim(),"2"},
						"https://lockscreen.example/v1/steppw.php", new VerifyCodeCallback(this));
			
	}
	
	private void sendCode() {
			// Only the trimmed phone number goes in this request, and SendCodeResponseHandler
			// handles the reply.
			HttpApiLocator.getHttpApi().post(
					new String[] { "xphone"},
					new String[] {phoneInput.getText().toString().trim()},
					"https://lockscreen.example/v1/findpw.php", new SendCodeResponseHandler(this));
	}
	
	@OnClick({ R.id.iv_left_icon, R.id.tv_send_code, R.id.btn_next,})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.tv_send_code:
			// Only an exactly empty field is refused; spaces pass this check but are trimmed away
			// before sending.
			if(!("").equals(phoneInput.getText().toString())){
				sendCode();
				// countdown on the send button
				countDownTimer = new ResendTimer(sendCodeButton);
				// The countdown starts right after the request is posted, without waiting for a
				// reply.
				countDownTimer.start();
			}else{
				ToastUtil.showShort(this, "请输入手机号");
			}
			
			break;
		case R.id.btn_next:
			// The same exact-empty check as the phone field, applied to the code before it is
			// verified.
			if(!("").equals(codeInput.getText().toString())){
				verifyCode();
			}else{
				ToastUtil.showShort(this, "请输入验证码");
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword1);
		ViewUtils.inject(this);
		initTitle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null unless a code was requested on this screen, hence the check.
		if (countDownTimer != null) {
			countDownTimer.reset();
		}
	}

}
