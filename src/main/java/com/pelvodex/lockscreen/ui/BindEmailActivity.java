/*
 * Collects a new email address in a small form and posts it, with the stored user id, to the
 * server. Only an address that passes InputValidator is sent; otherwise a toast asks for a valid
 * format and nothing is posted. BindEmailResponseHandler receives the reply.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.service.locator.HttpServiceLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.InputValidator;
import com.pelvodex.lockscreen.util.ToastUtil;

public class BindEmailActivity extends BaseActivity {
	
	@ViewInject(R.id.et_email)
	private EditText emailInput;

	private void submitEmail() {
		// Pairs each key with the value at the same index: uid takes the global Constants.uid and
		// xnewemail takes the trimmed input.
		HttpServiceLocator.getHttpService().post(
				new String[] { "uid", "xnewemail" },
				new String[] { Constants.uid,emailInput.getText().toString().trim()},
				"https://lockscreen.example/v1/updateemail.php", new BindEmailResponseHandler(this));
			
	}
	
	@OnClick({R.id.tv_cancel, R.id.tv_ok})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_ok:
			// Validation reads the untrimmed text, while submitEmail sends the trimmed text.
			if (InputValidator.isValidEmail(emailInput.getText().toString())) {
				// submit email
				submitEmail();
			} else {
				ToastUtil.showShort(this, "邮箱格式不正确！");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bind_email);
		ViewUtils.inject(this);
	}
	
	/**
	 * Always returns false, so touches that reach the activity itself are reported as unhandled
	 * and cause no action here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 监听model界面范围外的事件
		return false;
	}
	

}
