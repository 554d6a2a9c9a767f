/*
 * Collects a phone number for the first registration step. A valid number is posted to the
 * register endpoint with xverify set to "1". A status of 1 moves RegisterActivity to step two by
 * replacing its content container with RegisterTwoFragment, which receives the number as its
 * "phone" argument. Any other status shows the server's message, and the login button returns to
 * LoginActivity.
 */
package com.pelvodex.lockscreen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.LoginActivity;
import com.pelvodex.lockscreen.ui.RegisterActivity;
import com.pelvodex.lockscreen.util.InputValidator;

import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterOneFragment extends Fragment {

    private View view;

    @ViewInject(R.id.register_userphone)
    private EditText register_userphone_edit;

    @ViewInject(R.id.submit_register)
    private Button submit_register_button;

    @ViewInject(R.id.go_login)
    private Button go_login_button;


    /**
     * 获取验证码按钮事件
     *
     * @param v
     */
    @OnClick(R.id.submit_register)
    public void setSubmit_register_button(View v) {
        // Nothing is sent unless InputValidator accepts the number, and the request keys and
        // values are passed as parallel arrays.
        if (InputValidator.isValidPhone(register_userphone_edit.getText().toString(), getActivity())) {
            String[] ks = new String[]{"xphone", "xverify"};
            String[] vs = new String[]{register_userphone_edit.getText().toString(), "1"};
            HttpApiLocator.getHttpApi().post(ks, vs, "https://api.example/v1/register.php", new ResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    System.out.println(response);
                    try {
                        // A null or blank response, or a detached fragment, ends the handler
                        // without any message.
                        if (response != null && getActivity() != null) {
                            if (response.toString().trim().length() > 0) {
                                JSONObject json = new JSONObject(response.toString());
                                int status = json.getInt("status");
                                // Both outcomes show the JSON's message field, and only status 1
                                // switches to step two first.
                                if (status == 1) {
                                    jumpToTwo();
                                    Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), json.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including malformed JSON or a missing status or message
                        // field, is logged and shown as a toast.
                        LogUtils.e(e.toString());
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Must run while the fragment is attached to a RegisterActivity, because the cast and the
     * transaction both use getActivity(); the phone number is read from the field again here.
     */
    public void jumpToTwo() {
        ((RegisterActivity) getActivity()).showStepTwo();
        Fragment fg = new RegisterTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", register_userphone_edit.getText().toString());
        fg.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content, fg).commit();
    }

    /**
     * 返回登陆
     * @param v
     */
    @OnClick(R.id.go_login)
    public void setGo_login_button(View v){
        // finish() only schedules the teardown, so getActivity() still returns the activity for
        // the startActivity call.
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the two click handlers only work once the
        // injection below has bound the annotated fields.
        view = inflater.inflate(R.layout.fragment_register_one, null);
        ViewUtils.inject(this, view);//初始化注解框架
        return view;
    }
}
