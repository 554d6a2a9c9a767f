/*
 * Shows a lock screen with the time, date, a slide-to-unlock control and a pager of background
 * pages, one per ad from the local ad store (shuffled), or three default backgrounds when there
 * are no ads. onCreate loads the digit font and calls bindViews, then loadData, then setListeners.
 * loadData sets adCount and pageCount, fills the reward label, adds one LockView icon per page and
 * installs the pager adapter. setListeners hands this activity to separate listener classes.
 * Package-visible fields such as currentIndex, lockViews, pageCount and the two
 * HandlerPoster/Runnable pairs are shared state reachable from those classes. onDestroy clears the
 * service listener and empties both posters.
 */
package com.pelvodex.lockscreen.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.AdStoreLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.ui.service.LockService;
import com.pelvodex.lockscreen.ui.view.LockSlideView;
import com.pelvodex.lockscreen.ui.view.LockView;
import com.pelvodex.lockscreen.ui.view.SlideViewPager;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.DateUtil;
import com.pelvodex.lockscreen.util.HandlerPoster;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.XUtilsHolder;
import com.pelvodex.lockscreen.vo.ADbean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LockActivity extends BaseActivity {

	private TextView timeText;
	private TextView dateText;
	LockSlideView unlockView;
	private ScrollView scrollView;
	SlideViewPager viewPager;
	LinearLayout iconContainer;

	private int autoUnlockDelay = 3000;
	private Typeface digitTypeface;
	private static String LOCK_TAG = "LOCK";
	public static int SLIDE_THRESHOLD = 291;
	public static int SLIDE_DISTANCE = 564;
	// LockView的Padding值
	private int lockViewPadding;
	// 获取中心的索引值
	int currentIndex;
	boolean isSliding;
	// 是否启动解锁
	boolean isLocked;
	// 广告数据列表
	List<ADbean> adList;
	// ViewPager 各页视图
	View[] pageViews;
	// ViewPager 广告展示数据适配器
	LockPagerAdapter pagerAdapter;
	boolean isAdShown;

	/**
	 * 初始化控件
	 */
	private void bindViews() {

		// getDimension returns pixels as a float and the cast drops the fraction; addLockViews
		// applies this padding on all four sides of each icon.
		lockViewPadding = (int) getResources().getDimension(R.dimen.lock_lockview_padding);
		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_date);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		iconContainer = (LinearLayout) findViewById(R.id.ll_icon_content);
		unlockView = (LockSlideView) findViewById(R.id.unlock);
		viewPager = (SlideViewPager) findViewById(R.id.viewpager);
	}

	/**
	 * 设置透明度
	 * @param view 目标控件
	 * @param alpha 透明度
	 */
	@SuppressLint("NewApi")
	private void setViewAlpha(View view, float alpha) {

		try {
			// From API 11 the alpha is set directly; older platforms lack setAlpha, so a
			// zero-length AlphaAnimation with fillAfter holds the view at the given alpha. An
			// exception is only printed, and the view keeps its previous alpha.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setAlpha(alpha);
			} else {
				AlphaAnimation amin = new AlphaAnimation(alpha, alpha);
				amin.setDuration(0);
				amin.setFillAfter(true);
				view.startAnimation(amin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载数据，并设置显示效果
	 */
	final void loadData() {

		// 读取广告数据
		adList = AdStoreLocator.getAdStore().findAll();

		// 设置广告展示个数
		if (adList != null) {

			// 数据乱序
			Collections.shuffle(adList);
			// The counts change only when the store returns a list; a null list keeps the field
			// defaults of 0 ads and 3 pages.
			adCount = adList.size();
			// An empty list falls back to 3 pages for the default backgrounds and invite icons; 5
			// ads give 5 pages, so every page index is valid for adList.
			pageCount = adCount > 0 ? adList.size() : 3;
		}
		
		// 显示赚钱数目
		rewardText = PreferenceHelper.getInstance(this).getString("reward", "0.0");
		// "0.0" is also the default for a missing preference, so a missing or zero reward leaves
		// the right label empty, while "12.5" shows as ￥12.5.
		if (! rewardText.equals("0.0")) {
			unlockView.getRightImg().setText("￥" + rewardText);
		} else {
			unlockView.getRightImg().setText("");
		}
		
		// 设置时间日期
		timeText.setTypeface(digitTypeface);
		updateDateTime();	

		// 动态添加LockView
		addLockViews();	
		
		// 监听解锁控件的布局变化
		unlockView.getViewTreeObserver().addOnGlobalLayoutListener(new LockLayoutListener(this));		
		// 注入PagerAdapter
		pagerAdapter = new LockPagerAdapter();
		// The adapter's constructor sizes pageViews from pageCount, so it must be created after
		// pageCount is settled above.
		viewPager.setAdapter(pagerAdapter);		
		// On API 10 and below addLockViews adds no icons, so the slide view's left image is shown
		// in their place.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			unlockView.getLeftImg().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置比例
	 * @param view 目标控件
	 * @param scale 比例
	 */
	@SuppressLint("NewApi")
	private void setViewScale(View view, float scale) {

		try {
			// The four-argument ScaleAnimation takes from/to pairs for X and Y, here all equal,
			// and pivots at the view's top-left corner, unlike setScaleX/Y.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				view.setScaleX(scale);
				view.setScaleY(scale);
			} else {
				ScaleAnimation amin = new ScaleAnimation(scale, scale, scale, scale);
				amin.setDuration(0);
				amin.setFillAfter(true);
				view.startAnimation(amin);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加监听器
	 */
	@SuppressLint("NewApi")
	private void setListeners() {

		// 设置LockService监听
		LockService.setListener(new ScreenStateListener(this));
		
		// 解锁拖动监听
		unlockView.setOnUnlockListener(new LockSlideActionListener(this));

		// 锁屏控件包括LockView视图的大包围ScrollView触摸监听
		scrollView.setOnTouchListener(new LockActivityTouchListener(this));
	
		// 广告展示效果的手势滑动监听
		viewPager.setOnTouchListener(new LockActivityPassiveTouchListener(this));
		
		// 广告展示效果的页面改变监听
		viewPager.setOnPageChangeListener(new LockActivityPageChangeListener(this));	
	}

	/**
	 * 隐藏其他LockView
	 */
	final void hideOtherLockViews() {

		// Leaves only the icon at currentIndex untouched. lockViews stays empty on API 10 and
		// below, because addLockViews adds nothing there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			for (int i = 0; i < lockViews.size(); i++) {
				if (i != currentIndex) {
					lockViews.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * 显示其他LockView
	 */
	@SuppressLint("NewApi")
	final void showLockViews() {

		// Inverse of hideOtherLockViews: the other icons become visible again, and the current
		// icon's visibility is not changed here.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			for (int i = 0; i < lockViews.size(); i++) {
				if (i != currentIndex) {
					lockViews.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 绽放效果各控件列表
	List<LockView> lockViews = new ArrayList<LockView>();
	// 广告个数
	int adCount = 0;
	// viewpager页数目
	int pageCount = 3;
	// 赚钱情况子
	String rewardText = "0.0";
	// LockView 绽放效果的动态布局<p>
	// 其中需要动态布局的包括#setViewAlpha和#setViewScale
	@SuppressLint("NewApi")
	final void addLockViews() {

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// lockViews is rebuilt so that its indices match page indices 0 to pageCount-1.
			lockViews.clear();

			// 动态添加LockView
			for (int idx = 0; idx < pageCount; idx++) {

				// Each page gets one icon. With ads, ad type "1" picks the web icon and any other
				// type the download icon, and the label is the ad's left text prefixed with ￥.
				LockView lv = new LockView(this);
				lv.setGravity(Gravity.CENTER_HORIZONTAL);

				// 1.判断是否有广告信息。
				if (adCount > 0) {
					// 2.判断是否是view信息或者是download信息
					if (adList.get(idx).getType().equals("1")) // view
						lv.setIcon(R.drawable.ic_lock_web);
					else
						lv.setIcon(R.drawable.ic_lock_download);
					// 3.设置显示金额
					lv.setText("￥" + adList.get(idx).getLeftText());
				} else {
					// Without ads, every page gets the same invite icon and the fixed amount.
					lv.setIcon(R.drawable.ic_lock_invite);
					lv.setText("￥2.00");
				}

				// 设置当前显示透明度
				if (idx == currentIndex) {
					// Only the icon at currentIndex starts at full opacity and size. The others
					// start at half alpha, 80% scale and invisible; with currentIndex 0 and 3
					// pages, icons 1 and 2 are hidden.
					setViewAlpha(lv, 1);
					setViewScale(lv, 1);
				} else { // 隐藏
					setViewAlpha(lv, 0.5f);
					setViewScale(lv, 0.8f);
					lv.setVisibility(View.INVISIBLE);
				}
	
				lv.setPadding(lockViewPadding, lockViewPadding, lockViewPadding, lockViewPadding);
				iconContainer.addView(lv);
				lockViews.add(lv);
			}
		}
	}

	/**
	 * 更新时间和日期
	 */
	final void updateDateTime() {
		// One Date instance feeds all three formats, so time, day and weekday agree even when the
		// call falls on midnight.
		Date date = new Date();
		String time = DateUtil.formatHourMinute(date);
		String day = DateUtil.formatMonthDay(date);
		String weekday = DateUtil.formatWeekday(date);
		timeText.setText(time);
		// Day and weekday share one label, separated by a tab and two spaces.
		dateText.setText(day + "\t  " + weekday);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the system to dismiss a non-secure keyguard while this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_lock);

		// The font must exist before loadData, which applies it to the time text. bindViews must
		// run before loadData and setListeners, because both use the bound views.
		digitTypeface = Typeface.createFromAsset(getAssets(), "fonts/lock_digits.ttf");
		bindViews();
		loadData();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		// Passing null replaces the listener registered in setListeners, which holds this
		// activity.
		LockService.setListener(null);
		// Both posters are emptied and then released, so nothing may use them after onDestroy.
		timeHandler.removeAll(null);
		timeHandler = null;
		hideHandler.removeAll(null);
		hideHandler = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it cannot leave the lock screen; every other key gets default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	// 锁屏背景页适配器
	class LockPagerAdapter extends PagerAdapter {

		public LockPagerAdapter() {
			// The cache array's length is fixed here from pageCount, so a larger pageCount needs a
			// new adapter.
			pageViews = new View[pageCount];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is inflated once and cached in pageViews; later calls reuse the
			// cached view.
			if (pageViews[position] == null) {
				pageViews[position] = View.inflate(LockActivity.this, R.layout.layout_lockbg_item, null);

				ImageView img = (ImageView) pageViews[position].findViewById(R.id.image);
				// With ads, position indexes adList directly, since pageCount equals adCount. The
				// image is the ad id plus .jpg, under Constants.downImageDir.
				if (adList != null && adCount > 0) {
					XUtilsHolder.getBitmapUtils(LockActivity.this).display(img, Constants.downImageDir + adList.get(position).getId() + ".jpg");
				} else {
					// Without ads, positions 0 to 2 get the three bundled backgrounds.
					if (position == 0) {
						img.setBackgroundResource(R.drawable.lock_bg);
					} else if (position == 1) {
						img.setBackgroundResource(R.drawable.lock_bg1);
					} else if (position == 2) {
						img.setBackgroundResource(R.drawable.lock_bg2);
					}
				}
			}
			container.addView(pageViews[position]);
			return pageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays cached in pageViews for reuse.
			container.removeView(pageViews[position]);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE treats every item as changed on notifyDataSetChanged, so pages are
			// re-instantiated from the cache.
			return POSITION_NONE;
		}
	}

	/**
	 * These field initializers run before onCreate, and each task receives this activity.
	 */
	HandlerPoster hideHandler = new HandlerPoster();
	@SuppressLint("NewApi")
	Runnable hideRunnable = new HideBackgroundTask(this);

	HandlerPoster timeHandler = new HandlerPoster();
	Runnable timeRunnable = new TimeTickTask(this);
	
}
