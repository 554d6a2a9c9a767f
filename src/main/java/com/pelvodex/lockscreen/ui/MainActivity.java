/*
 * Home screen with earnings figures, a six-item menu grid and a right-side drawer holding
 * MenuFragment. onCreate inflates and injects the views, then initViews sets up the grid, requests
 * balance data for MainBalanceResponseHandler and attaches the menu fragment. initViews also
 * registers a receiver for the update-main-data action, starts LockService when
 * Constants.lockEnabled is set, and starts the Umeng analytics, push and update agents.
 * setupListeners then wires grid clicks and drawer events. The settings button locks the drawer
 * and overlays SettingFragment; the drawer and service controls are public for use outside this
 * class.
 */
package com.pelvodex.lockscreen.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseFragmentActivity;
import com.pelvodex.lockscreen.ui.fragment.MenuFragment;
import com.pelvodex.lockscreen.ui.fragment.SettingFragment;
import com.pelvodex.lockscreen.ui.service.LockService;
import com.pelvodex.lockscreen.ui.view.ScrollTextView;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateConfig;

public class MainActivity extends BaseFragmentActivity {

	@ViewInject(R.id.gv_main)
	private GridView gridView;
	@ViewInject(R.id.iv_setting)
	private View settingView;
	@ViewInject(R.id.drawerLayout)
	private DrawerLayout drawerLayout;
	@ViewInject(R.id.fl_right_mume)
	private FrameLayout rightMenuLayout;

	@ViewInject(R.id.tv_today_money_number)
	ScrollTextView todayMoneyText;
	@ViewInject(R.id.tv_sumrmb)
	ScrollTextView totalMoneyText;
	@ViewInject(R.id.tv_surrmb)
	ScrollTextView withdrawableText;
	@ViewInject(R.id.iv_msgtip_float)
	View msgTipView;

	private MainGridAdapter gridAdapter;
	private Intent lockServiceIntent;

	private long lastBackPressTime;
	private boolean isDrawerLocked;
	MenuFragment menuFragment;

	/**
	 * 初始化数据
	 */
	private void initViews() {
		initGridAdapter();
		loadEarning();
		initMenuFragment();

		registerUpdateReceiver();

		// start lock service
		lockServiceIntent = new Intent(this, LockService.class);
		// The intent is built even when the service is not started, because startLockService and
		// stopLockService reuse it later.
		if (Constants.lockEnabled)
			startService(lockServiceIntent);

		// UMEngine & Set Update
		initUmeng();
		UmengUpdateAgent.update(this);
		UpdateConfig.setDebug(false);
	}

	/** 注册广播 */
	private void registerUpdateReceiver() {

		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction("com.pelvodex.lockscreen.action.UPDATE_MAIN_DATA");
		// Priority only orders delivery of ordered broadcasts; onDestroy unregisters this
		// receiver.
		updateFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(updateReceiver, updateFilter);
	}

	/**
	 * 加载赚钱信息
	 */
	final void loadEarning() {
		// Posts with no parameters; MainBalanceResponseHandler receives this activity to apply the
		// result.
		HttpApiLocator.getHttpApi().post( null, null,
				 "http://api.service.example/v1/earning.php", new MainBalanceResponseHandler(
				 MainActivity.this));
	}

	/** 初始化友盟统计 */
	private void initUmeng() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.updateOnlineConfig(this);
		PushAgent.getInstance(this).enable();
		PushAgent.getInstance(this).setDebugMode(false);

		UmengUpdateAgent.setUpdateCheckConfig(false);
		String device_token = UmengRegistrar.getRegistrationId(this);
		System.out.println("device_token:" + device_token);

	}

	/** 初始化MenuFragment */
	private void initMenuFragment() {
		menuFragment = new MenuFragment();
		// The menu fragment replaces whatever is in the drawer container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_right_mume, menuFragment).commit();
	}

	/** 初始化主Gridview */
	private void initGridAdapter() {
		gridAdapter = new MainGridAdapter();
		gridView.setAdapter(gridAdapter);
	}

	/**
	 * menuTitles and menuIcons are parallel arrays; the grid's count comes from menuTitles, so
	 * both must keep the same length and order.
	 */
	private String[] menuTitles = new String[] { "开始赚钱", "兑换提现", "收益明细", "兑换记录", "个人中心", "邀请好友" };
	private int[] menuIcons = new int[] { R.drawable.ic_yield, R.drawable.ic_exchange, R.drawable.ic_details, R.drawable.ic_record, R.drawable.ic_center, R.drawable.ic_invite };

	private class MainGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return menuTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call and convertView is ignored, so item
			// views are not recycled.
			View view = View.inflate(MainActivity.this, R.layout.layout_main_gridview_itme, null);
			ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
			TextView titleView = (TextView) view.findViewById(R.id.tv_title);
			iconView.setImageResource(menuIcons[position]);
			titleView.setText(menuTitles[position]);
			return view;
		}
	}

	private void setupListeners() {

		// 点击菜单
		gridView.setOnItemClickListener(new MainMenuItemClickListener(this));
		drawerLayout.setDrawerListener(new MainDrawerListener(this));

	}

	private BroadcastReceiver updateReceiver = new MainDataUpdateReceiver(this);

	public View getMsgTipView() {
		return msgTipView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.drawable.lock_slide_alpha);
		View view = View.inflate(this, R.layout.activity_main, null);
		setContentView(view);
		ViewUtils.inject(this, view);

		initViews();
		setupListeners();

	}

	/** 解锁抽屉菜单 */
	public void unlockDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		// isDrawerLocked mirrors the lock mode so that onKeyDown skips its own Back handling while
		// the settings overlay is open.
		isDrawerLocked = false;
	}

	/** 锁定抽屉菜单 */
	public void lockDrawer() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		isDrawerLocked = true;
	}

	/** 启动LockService */
	public void startLockService() {
		startService(lockServiceIntent);
	}

	/** 停止LockService */
	public void stopLockService() {
		stopService(lockServiceIntent);
	}

	@OnClick({ R.id.iv_setting, R.id.iv_msgtip })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_msgtip:
			drawerLayout.openDrawer(rightMenuLayout);
			break;
		case R.id.iv_setting:

			lockDrawer();

			SettingFragment settingFragment = new SettingFragment();
			Bundle bundle = new Bundle();
			// x and y are the centre of the settings button in its parent's coordinates; left 600
			// and width 80 give x = 640.
			bundle.putInt("x", settingView.getLeft() + settingView.getWidth() / 2);
			bundle.putInt("y", settingView.getTop() + settingView.getHeight() / 2);
			settingFragment.setArguments(bundle);
			// The overlay is added on the back stack over the main content rather than replacing
			// it, so Back pops it.
			getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.ll_main_content, settingFragment).commit();

			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);

		super.onDestroy();
	}

	/** 再按一次退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While the drawer is locked, Back goes straight to default handling, which can pop the
		// settings fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isDrawerLocked) {
			// 关闭MenuDrawer
			if (drawerLayout.isDrawerOpen(rightMenuLayout)) {
				drawerLayout.closeDrawer(rightMenuLayout);
				return true;
			}

			// 再按一次退出
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtil.showShort(this, "再按一次退出");
				lastBackPressTime = System.currentTimeMillis();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// An empty stored uid means no user is logged in, so the screen finishes; super.onResume
		// still runs, as the framework requires.
		if (PreferenceHelper.getInstance(this).getString(Constants.uidKey, "").equals("")) {
			finish();
		}

		super.onResume();
	}

}
