/*
 * Runs the verification-code step of registration: it shows the phone number from the "phone"
 * argument, starts a ResendTimer on the time label, and posts the entered code together with that
 * phone number. When the server replies with a status of 1, the host RegisterActivity is switched
 * to step three and this fragment is replaced in R.id.content by a RegisterThreeFragment that
 * carries the same phone number. The timer created in onCreateView is reset in onDestroyView.
 */
package com.pelvodex.lockscreen.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.RegisterActivity;
import com.pelvodex.lockscreen.util.ResendTimer;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONObject;

public class RegisterTwoFragment extends Fragment {


	@ViewInject(R.id.phone)
	private TextView phoneTextView;

	@ViewInject(R.id.checkcode)
	private EditText checkcodeEdit;
	@ViewInject(R.id.time)
	private TextView timeText;
	//提交验证码
	@ViewInject(R.id.submit_checkcode)
	private Button submitcheckcodeButton;
	private ResendTimer timeCountUtil;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_register_two, null);

		ViewUtils.inject(this, view);
		// append keeps any text the layout already holds in front of the number.
		phoneTextView.append(getArguments().getString("phone"));
		timeStart();
		return view;
	
	}
	
	/**
	 * The host activity must be a RegisterActivity, or the cast throws. The phone number is copied
	 * into a new Bundle for the next fragment.
	 */
	final void  jumpToThree(){
		 ((RegisterActivity)getActivity()).showStepThree();
		 RegisterThreeFragment registerThreeFragment = new RegisterThreeFragment();
		 Bundle phoneBundle = new Bundle();
		 phoneBundle.putString("phone", getArguments().getString("phone"));
		 System.out.println(getArguments().getString("phone"));
		 registerThreeFragment.setArguments(phoneBundle);
		 // replace removes this fragment, which triggers onDestroyView and resets the timer. No
		 // back-stack entry is added, so the back key does not return to this step.
		 getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content,registerThreeFragment).commit();
		
	 }
	/**
	 * 倒计时
	 */
	private void timeStart(){
		// A new timer is made each time the view is created.
		timeCountUtil = new ResendTimer(timeText);
		timeCountUtil.start();
	}
	/**
	 *  退出
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view that was destroyed before timeStart ran.
		if(timeCountUtil != null){
			timeCountUtil.reset();
		}
	}
	
	@OnClick(R.id.submit_checkcode)
	public void setSubmit_checkcode_button(View view){
		
		// Keys and values pair by index, as in RegisterThreeFragment, where the verify field is
		// "3" instead of "2".
		String[] keyString = new String[]{"xphone","xverify","xrandnum"};
		String[] valueString = new String[]{getArguments().getString("phone"),"2",checkcodeEdit.getText().toString()};
		HttpApiLocator.getHttpApi().post(keyString, valueString, "https://api.example/v1/register.php", new ResponseHandler() {
			@Override
			public void onSuccess(Object result) {
				System.out.println(result);
				// A reply that arrives after the fragment is detached is dropped.
				if(result == null || getActivity() == null){
					return;
				}
				try {
					if(result == null){
						return;
					}
					if(result.toString().trim().length()>0){
						JSONObject jsonObject = new JSONObject(result.toString());
						if(jsonObject.getInt("status") == 1){
							// On status 1 the fragment moves to step three. Other statuses show
							// the server's message and leave the user here.
							jumpToThree();
							LogUtils.i(jsonObject.getString("message"));
						}else{
							LogUtils.i(jsonObject.getString("message"));
							ToastUtil.showLong(getActivity(), jsonObject.getString("message"));
						}
								
					}
				} catch (Exception e) {
					// A parse error or a missing key is logged and shown as a toast.
					LogUtils.e(e.toString());
					Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
}
