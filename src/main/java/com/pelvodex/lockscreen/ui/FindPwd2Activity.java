/*
 * Second step of password recovery: it reads the phone number passed in by the previous screen,
 * checks the new password and its confirmation on the device, then posts the phone and both
 * passwords to the reset endpoint. onCreate must set the layout and run the view injection before
 * initData, because initData writes to the injected title view. The response is handled by
 * ResetPasswordResponseHandler.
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

public class FindPwd2Activity extends BaseActivity {

    @ViewInject(R.id.et_password)
    private EditText password;
    @ViewInject(R.id.et_password_confim)
    private EditText confirmPassword;
    @ViewInject(R.id.tv_title)
    private TextView title;

    private String phone;

    private void initData() {

        title.setText("找回密码");
        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw; a missing "phone" key leaves phone null.
        phone = getIntent().getExtras().getString("phone");
    }

    private void resetPassword() {

        // keys and values are parallel arrays: the server field named at keys[i] receives
        // values[i], so both arrays must keep the same order and length.
        String[] keys = {"xphone", "xnewpassword", "xnewpassword2"};
        String[] values = {phone, password.getText().toString().trim(),
                confirmPassword.getText().toString().trim()};
        HttpApiLocator
                .getHttpApi()
                .post(keys,
                        values,
                        "https://api.example/v1/resetpw.php",
                        new ResetPasswordResponseHandler(this));
    }

    @OnClick({R.id.btn_finish, R.id.iv_left_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                // The checks run in order and stop at the first failure, which shows a toast and
                // moves focus to that field. The equality test compares the untrimmed text, while
                // resetPassword sends the trimmed values.
                if (!InputValidator.isValidPassword(password.getText().toString())) {
                    ToastUtil.showShort(this, "新密码格式不正确！");
                    password.requestFocus();
                } else if (!InputValidator.isValidPassword(confirmPassword.getText().toString())) {
                    ToastUtil.showShort(this, "确认密码格式不正确！");
                    confirmPassword.requestFocus();
                } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
                    ToastUtil.showShort(this, "两次密码不一致！");
                    confirmPassword.requestFocus();
                } else {
                    resetPassword();
                }
                break;
            case R.id.iv_left_icon:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword2);
        ViewUtils.inject(this);
        initData();
    }
}
