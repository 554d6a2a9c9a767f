/*
 * Three-step phone registration screen. onCreate puts RegisterOneFragment into the content area,
 * and showStepTwo and showStepThree update the step indicator as the user advances. Each advance
 * dims the previous step's label and clears its number. The previous icon switches to the normal
 * background at 15 dp. The next step gets white text, its number and a 24 dp focused background.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.ui.base.BaseFragmentActivity;
import com.pelvodex.lockscreen.ui.fragment.RegisterOneFragment;
import com.pelvodex.lockscreen.util.DensityUtil;

/**
 * 用户手机注册界面
 */
@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseFragmentActivity {

	@ViewInject(R.id.t1)
	private TextView stepOneText;
	@ViewInject(R.id.t2)
	private TextView stepTwoText;
	@ViewInject(R.id.t3)
	private TextView stepThreeText;

	@ViewInject(R.id.i1)
	private TextView stepOneIcon;
	@ViewInject(R.id.i2)
	private TextView stepTwoIcon;
	@ViewInject(R.id.i3)
	private TextView stepThreeIcon;

	public void showStepTwo() {

		// #80FFFFFF is white with alpha 0x80, about half opacity, marking a finished step.
		stepOneText.setTextColor(Color.parseColor("#80FFFFFF"));
		stepOneIcon.setText("");
		stepOneIcon.setBackgroundResource(R.drawable.ic_register_step_normal);
		// The layout params are changed in place; dip2px converts the dp sizes to pixels for this
		// device.
		stepOneIcon.getLayoutParams().width = DensityUtil.dip2px(this, 15);
		stepOneIcon.getLayoutParams().height = DensityUtil.dip2px(this, 15);

		stepTwoText.setTextColor(Color.parseColor("#FFFFFF"));
		stepTwoIcon.setText("2");
		stepTwoIcon.setBackgroundResource(R.drawable.ic_register_step_focused);
		stepTwoIcon.getLayoutParams().width = DensityUtil.dip2px(this, 24);
		stepTwoIcon.getLayoutParams().height = DensityUtil.dip2px(this, 24);

		LogUtils.i("跳转到二啦");

	}

	public void showStepThree() {

		// Only step two's indicator is reset here, so this expects showStepTwo to have run first;
		// step one keeps the state that showStepTwo gave it.
		stepTwoText.setTextColor(Color.parseColor("#80FFFFFF"));
		stepTwoIcon.setText("");
		stepTwoIcon.setBackgroundResource(R.drawable.ic_register_step_normal);
		stepTwoIcon.getLayoutParams().width = DensityUtil.dip2px(this, 15);
		stepTwoIcon.getLayoutParams().height = DensityUtil.dip2px(this, 15);

		stepThreeText.setTextColor(Color.parseColor("#FFFFFF"));
		stepThreeIcon.setText("3");
		stepThreeIcon.setBackgroundResource(R.drawable.ic_register_step_focused);
		stepThreeIcon.getLayoutParams().width = DensityUtil.dip2px(this, 24);
		stepThreeIcon.getLayoutParams().height = DensityUtil.dip2px(this, 24);

		LogUtils.i("跳转到三啦");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// Injection must follow setContentView so the step views exist.
		ViewUtils.inject(this);
		// replace leaves the first step as the only fragment in the content area.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new RegisterOneFragment()).commit();

	}

}
