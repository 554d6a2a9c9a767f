/*
 * Shows the email held in Constants.email and, when the unbind button is tapped, posts that email
 * under "xremoveemail"; UnBindEmailResponseHandler receives this activity to handle the reply.
 */
package com.pelvodex.lockscreen.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.util.Constants;

public class UnBindEmailActivity extends BaseActivity {

	@ViewInject(R.id.et_email)
	private TextView emailView;
	@ViewInject(R.id.tv_title)
	private TextView titleView;

	private void initViews() {

		// Constants.email is read once here; if it is null the label shows "null".
		emailView.setText("当前绑定邮箱：" + Constants.email);
		titleView.setText("解除绑定");
	}

	@OnClick({ R.id.iv_left_icon, R.id.btn_unbind })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_unbind:
			// Sends the value from Constants, not the text in emailView, so edits to that field do
			// not change the request.
			HttpApiLocator.getHttpApi().post(new String[] { "xremoveemail" }, new String[] { Constants.email }, "https://lockscreen.example/v1/removeemail.php", new UnBindEmailResponseHandler(this));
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
		setContentView(R.layout.activity_unbindemail);
		ViewUtils.inject(this);
		initViews();
	}
}
