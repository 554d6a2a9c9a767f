/*
 * Builds the settings screen. It plays a reveal animation from the point given by the "x" and "y"
 * arguments, fills a grid of help questions fetched from the server, and shows a lock-screen
 * switch. onCreateView inflates and initializes only while rootView is null, so later calls on the
 * same instance reuse the cached view without fetching again. The switch keeps
 * Constants.lockEnabled, the switch icon and the "islock" preference in step, and it calls the
 * host MainActivity to start or stop the lock service. The title's left icon pops the back stack,
 * and onDestroyView calls MainActivity.unlockDrawer.
 */
package com.pelvodex.lockscreen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.MainActivity;
import com.pelvodex.lockscreen.ui.WebActivity;
import com.pelvodex.lockscreen.ui.base.BaseDataAdapter;
import com.pelvodex.lockscreen.ui.view.ListItemRelativeLayout;
import com.pelvodex.lockscreen.ui.view.RevealLayout;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.vo.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页
 */
public class SettingFragment extends Fragment {

	@ViewInject(R.id.gv_girdview)
	GridView gv_girdview;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lirl_lock)
	private ListItemRelativeLayout lirl_lock;
	@ViewInject(R.id.rl_reveallayout)
	RevealLayout rl_reveallayout;

	@ResInject(id = R.dimen.setting_gridview_button_padding, type = ResType.Dimension)
	private float setting_gridview_button_padding;

	/**
	 * Filled from the server reply. The adapter and click listeners read it by grid position.
	 */
	List<Question> questionList;
	BaseAdapter gridviewAdapter;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cached view is returned as it is on later calls, so the data is loaded once per
		// fragment instance.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.activity_setting, null);
			ViewUtils.inject(this, rootView);
			initData();
		}
		return rootView;
	}

	/**
	 * 初始化基础数据。
	 */
	private void initData() {
		tv_title.setText("设置");
		initRevealLayout();
		initQuestionList();
		// The icon shows the static flag as it stands when the view is built.
		if (Constants.lockEnabled) {
			lirl_lock.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_on);
		} else {
			lirl_lock.getRightImageView().setImageResource(
					R.drawable.btn_setting_switch_off);
		}

	}

	/**
	 * 初始化问题列表。
	 */
	private void initQuestionList() {
		// A fresh list is made on each call, before the request is sent.
		questionList = new ArrayList<Question>();

		HttpApiLocator.getHttpApi().get("http://api.example/v1/common_problem.php", null, null,
				new ResponseHandler() {
					@Override
					public void onSuccess(Object result) {
						try {
							LogUtils.i("服务器返回的数据：" + result);
							JSONObject json = new JSONObject(result.toString());
							// The status is compared as the string "1". Any other value shows the
							// server's message and leaves the grid empty.
							if ("1".equals(json.getString("status"))) {
								JSONArray jsonarray = json.getJSONArray("data");
								// Each element is parsed again into its own JSONObject. For
								// example, an element with name "A" and url "u" becomes
								// Question("A", "u") at the same index.
								for (int i = 0; i < jsonarray.length(); i++) {
									json = new JSONObject(
											jsonarray.get(i).toString());
									questionList.add(new Question(json
											.getString("name"), json
											.getString("url")));
								}
								// The adapter is made only after the whole list has been filled.
								gridviewAdapter = new BaseDataAdapter(
										questionList) {
									@Override
									public View getView(final int position,
											View convertView, ViewGroup parent) {
										// A new Button is inflated on every call, and convertView
										// is not reused.
										Button button = (Button) View
												.inflate(
														getActivity(),
														R.layout.layout_setting_gridview_button,
														null);
										button.setText(questionList
												.get(position).getName());
										// position is final, so each button opens the URL of its
										// own item.
										button.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														WebActivity.class);
												intent.putExtra(
														"URL",
														questionList.get(
																position)
																.getUrl());
												intent.putExtra("ISMAIN", false);
												startActivity(intent);
											}
										});
										return button;
									}
								};
								gv_girdview.setAdapter(gridviewAdapter);
							} else {
								ToastUtil.showShort(getActivity(),
										json.getString("message"));
							}
						} catch (JSONException e) {
							// Only JSON errors are caught. They are printed, and the grid keeps
							// whatever adapter it had.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 打开动画显示内容
	 */
	private void initRevealLayout() {
		// The content stays hidden until the reveal starts.
		rl_reveallayout.setContentShown(false);
		rl_reveallayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself first, so the reveal starts once, on the
						// first layout pass, when sizes are known.
						rl_reveallayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// Bundle.getInt returns 0 for a missing key.
						int x = getArguments().getInt("x");
						int y = getArguments().getInt("y");
						rl_reveallayout.startReveal(x, y, 1000);
					}
				});
	}

	/**
	 * 点击事件。
	 * 
	 * @param v
	 */
	@OnClick({ R.id.iv_left_icon, R.id.lirl_lock, R.id.lirl_phone })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left_icon:
			getFragmentManager().popBackStack();
			break;
		case R.id.lirl_lock:
			ImageView imageView = lirl_lock.getRightImageView();
			// Each tap flips the flag, the icon and the service together.
			if (Constants.lockEnabled) {
				ToastUtil.showShort(getActivity(), "锁屏已关闭");
				Constants.lockEnabled = false;
				imageView.setImageResource(R.drawable.btn_setting_switch_off);
				((MainActivity) getActivity()).stopLockService();
			} else {
				ToastUtil.showShort(getActivity(), "锁屏已开启");
				Constants.lockEnabled = true;
				imageView.setImageResource(R.drawable.btn_setting_switch_on);
				((MainActivity) getActivity()).startLockService();
			}
			// The new state is saved after either branch, so it persists across restarts.
			PreferenceHelper.getInstance(getActivity()).putBoolean(
					"islock", Constants.lockEnabled);
			break;

		case R.id.lirl_phone:
			// Opens the help page in WebActivity with a fixed title. ISMAIN is false, as in the
			// question buttons.
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("URL", "http://api.example/help/");
			intent.putExtra("TITLE", "360白名单");
			intent.putExtra("ISMAIN", false);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The catch covers a host that is not a MainActivity, or a null activity after detaching.
		try {
			((MainActivity) getActivity()).unlockDrawer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
