/*
 * Runs the last registration step: it reads a password, the same password typed again and an
 * invitation code, then posts them to the server together with the phone number from the fragment
 * arguments. On a status of 1 it stores the account and opens MainActivity in place of the
 * registration screen. The widget fields and both handlers are bound by ViewUtils.inject in
 * onCreateView, so the handlers can only run after the view exists. The arguments must carry a
 * "phone" string, which RegisterTwoFragment supplies when it swaps this fragment in.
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
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.MainActivity;
import com.pelvodex.lockscreen.ui.service.LockADService;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.InputValidator;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;

import org.json.JSONObject;

public class RegisterThreeFragment extends Fragment {

	//密码输入框
	@ViewInject(R.id.inputpassword)
	private EditText passwordEditText;
	//重复输入密码	
	@ViewInject(R.id.repeatpassword)
	private EditText repeatpassEditText;
	//邀请码
	@ViewInject(R.id.invitationcode)
	private EditText invitationEditText; 
	//完成注册button 
	@ViewInject(R.id.over_register)
	private Button overregisterButton;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_register_three, null);
		
		// Fills every @ViewInject field and wires the @OnFocusChange and @OnClick methods. Until
		// this runs the EditText fields are null.
		ViewUtils.inject(this, view);
		
		return view;
	}
	/**
	 * 判断两次密码输入是否一致
	 * @param view
	 */
	@OnFocusChange(R.id.repeatpassword)
	public void checkTowPassword(View view, boolean hasFocus){
		
		// The check runs only when the repeat box gains focus. Losing focus does nothing.
		if(hasFocus){
			if(!repeatpassEditText.getText().toString().equals(passwordEditText.getText().toString())){
				ToastUtil.showLong(getActivity(),"您输入的两次密码不一致");
			}
			InputValidator.isValidPassword(passwordEditText.getText().toString());
		}
	}
	/**
	 * 完成注册button 把所有数据合并报走，通知服务器创建成功，然后把数据本地存储
	 * @param view
	 */
	@OnClick(R.id.over_register)
	public void setSubmit_over_register_button(View view){
		
		// Nothing is sent, and no message is shown, unless the validator accepts the password and
		// both boxes match exactly.
		if(InputValidator.isValidPassword(passwordEditText.getText().toString())){
			if(repeatpassEditText.getText().toString().equals(passwordEditText.getText().toString())){
				
				// Keys and values are parallel arrays, so index i of one pairs with index i of the
				// other. For example, "xpassword" at index 2 goes with the password text, so the
				// two orders must change together.
				String[] keyString = new String[]{"xphone","xverify","xpassword","xpasswordok","xinvitationuid"};
				String[] valueString = new String[]{getArguments().getString("phone"),"3",passwordEditText.getText().toString(),repeatpassEditText.getText().toString(),invitationEditText.getText().toString()};
				HttpApiLocator.getHttpApi().post(keyString, valueString, "https://api.example/v1/register.php", new ResponseHandler() {
					
					@Override
					public void onSuccess(Object result) {
						System.out.println(result);
						try {
				            		// The reply can arrive after the fragment has left its
				            		// activity, in which case getActivity() is null and the reply
				            		// is ignored.
				            		if(result != null && getActivity() != null){
				            			if(result != null){
						            		if(result.toString().trim().length()>0){
						            			JSONObject jsonObject= new JSONObject(result.toString());
						            			// On success the account is saved before
						            			// MainActivity starts. Finishing the host activity
						            			// removes registration from the back stack.
						            			if(jsonObject.getInt("status")==1){
						            				saveAccount(jsonObject.getString("uid"));
						            				Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						            				getActivity().startActivity(new Intent(getActivity(),MainActivity.class));
						            				getActivity().finish();
						            			}else{
						            				// Any other status only shows the server's message,
						            				// and the user stays on this step.
						            				Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						            			}
						            		}
						            	}
				            		}
				            		
						        } catch (Exception e) {
						        	 // Invalid JSON or a missing "status", "uid" or "message" key
						        	 // lands here, and the exception text is shown as a toast.
						        	 LogUtils.e(e.toString());
						        	 Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
						        }

					}
				});
			}
		}
	}
	
	/**
	 * 把 uid 和 phone 存储到本地
	 */
	final void saveAccount(String uid){
		try {
			
			// The phone number and uid are written both to preferences and to the static fields on
			// Constants, so running code can read them without going back to preferences.
			PreferenceHelper.getInstance(getActivity()).putString(Constants.phoneKey,  getArguments().getString("phone"));
			PreferenceHelper.getInstance(getActivity()).putString(Constants.uidKey, uid);
			Constants.uid = uid;
			Constants.phone = getArguments().getString("phone");
			
			// The service is started only after the account values are in place.
			Intent intent = new Intent(getActivity(),LockADService.class);
			getActivity().startService(intent);
		} catch (Exception e) {
			// Failures are only logged, so the caller in onSuccess still shows its toast and opens
			// MainActivity.
			LogUtils.e(e.toString());
		}
		
	}
}
