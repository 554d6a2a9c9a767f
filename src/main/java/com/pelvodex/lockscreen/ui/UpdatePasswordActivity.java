/*
 * Password change form: tapping OK checks the old, new and confirm fields with InputValidator and
 * then checks that new and confirm match. It stops at the first failure with a toast and moves
 * focus to that field. Only when all four checks pass does submitPassword post the three values,
 * with UpdatePasswordResponseHandler handling the reply.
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
import com.pelvodex.lockscreen.util.InputValidator;
import com.pelvodex.lockscreen.util.ToastUtil;

public class UpdatePasswordActivity extends BaseActivity {

	@ViewInject(R.id.et_password_old)
	private EditText oldPasswordInput;

	@ViewInject(R.id.et_password)
	private EditText newPasswordInput;

	@ViewInject(R.id.et_password_confim)
	private EditText confirmPasswordInput;

	@ViewInject(R.id.tv_title)
	private TextView titleView;

	private void initViews() {

		titleView.setText("修改密码");
	}

	private void submitPassword() {
		// Values are sent exactly as typed, untrimmed, and the confirm field is sent along with
		// the new one.
		HttpApiLocator.getHttpApi().post(new String[] { "xpassword", "xnewpassword", "xnewpassword2" },
				new String[] { oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(), confirmPasswordInput.getText().toString() }, "https://lockscreen.example/v1/updatepw.php",
				new UpdatePasswordResponseHandler(this));
	}

	@OnClick({ R.id.iv_left_icon, R.id.btn_ok })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.btn_ok:
			// Each failed check breaks out of the switch, so one tap shows at most one message.
			if (!InputValidator.isValidPassword(oldPasswordInput.getText().toString())) {
				ToastUtil.showShort(this, "原密码格式不正确！");
				oldPasswordInput.requestFocus();
				break;
			}
			if (!InputValidator.isValidPassword(newPasswordInput.getText().toString())) {
				ToastUtil.showShort(this, "新密码格式不正确！");
				newPasswordInput.requestFocus();
				break;
			}
			if (!InputValidator.isValidPassword(confirmPasswordInput.getText().toString())) {
				ToastUtil.showShort(this, "确认密码格式不正确！");
				confirmPasswordInput.requestFocus();
				break;
			}
			// Compared with String.equals on the raw text, so case and spaces both count.
			if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
				ToastUtil.showShort(this, "两次密码不一致！");
				confirmPasswordInput.requestFocus();
				break;
			}
			submitPassword();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepassword);
		ViewUtils.inject(this);
		initViews();
	}
}
