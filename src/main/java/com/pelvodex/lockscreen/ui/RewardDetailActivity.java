/*
 * Shows reward entries page by page in an ExpandableListView whose groups are titled headers and
 * whose single child per group is a two-column grid of that group's entries. loadPage asks the
 * server for the next page and hands the reply to RewardDetailResponseHandler, which receives this
 * activity, as does the scroll listener, so both can reach its fields. groupTitles and
 * childrenByGroup are the shared data: GroupAdapter reads titles by position and uses each title
 * as the key for its entry list, which GridItemAdapter then renders. Tapping the floating group
 * indicator hides it, collapses selectedGroup and scrolls to it.
 */
package com.pelvodex.lockscreen.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.base.BaseActivity;
import com.pelvodex.lockscreen.ui.base.BaseDataAdapter;
import com.pelvodex.lockscreen.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_title)
	private TextView titleView;
	@ViewInject(R.id.elv_detail)
	ExpandableListView detailList;
	@ViewInject(R.id.iv_not_message)
	View noMessageView;
	@ViewInject(R.id.tv_indicatorGroup)
	TextView indicatorText;

	/**
	 * These resource values are filled by ViewUtils.inject in onCreate, so they read as zero or
	 * null until then; getGroupView relies on them being set.
	 */
	@ResInject(id = R.dimen.activity_rewarddetail_expanlist_header_height, type = ResType.Dimension)
	private float headerHeight;
	@ResInject(id = R.dimen.dimen_100_dip, type = ResType.Dimension)
	private float minWidthUnit;
	@ResInject(id = R.dimen.menu_expanlist_header_offset_left, type = ResType.Dimension)
	private float headerOffsetLeft;
	@ResInject(id = R.string.activity_reward_detail_text, type = ResType.String)
	private String rewardText;

	GroupAdapter adapter;
	private int currentPage;
	/**
	 * Position in this list is the group position, and every title here needs an entry in
	 * childrenByGroup, or getChild and getChildView throw NullPointerException.
	 */
	List<String> groupTitles = new ArrayList<String>();
	/**
	 * Each entry map is read by GridItemAdapter for its "name" and "value" keys.
	 */
	Map<String, List<Map<String, String>>> childrenByGroup = new HashMap<String, List<Map<String, String>>>();
	private StringBuffer textBuffer = new StringBuffer();
	boolean loading = false;
	/**
	 * -1 means no group is selected, and the indicator click does nothing in that state.
	 */
	int selectedGroup = -1;
	int indicatorHeight;
	int rowCount;

	/**
	 * Called once from onCreate after injection, so the first page request goes out before the
	 * list is set up.
	 */
	private void initViews() {

		titleView.setText("收益明细");

		loadPage();
		// The empty header is added before any adapter is attached, which older platform versions
		// require for addHeaderView.
		detailList.addHeaderView(new View(this));
		// Passing null removes the default expand and collapse arrow drawn beside each header.
		detailList.setGroupIndicator(null);
		adapter = new GroupAdapter();
		detailList.setOnScrollListener(new RewardDetailScrollListener(this));
	}

	/**
	 * currentPage starts at 0 and is incremented before sending, so the first call asks for page 1
	 * and each later call asks for the next page, sent as a string under the "page" key.
	 */
	final void loadPage() {

		currentPage++;
		HttpApiLocator.getHttpApi().post(new String[] { "page" }, new String[] { currentPage + "" },

		"http://lockscreen.example/v1//home/rewarddetail.php", new RewardDetailResponseHandler(this));
	}

	@OnClick({ R.id.iv_left_icon, R.id.tv_indicatorGroup })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			finish();
			break;
		case R.id.tv_indicatorGroup:
			// collapseGroup followed by setSelectedGroup leaves the group's header at the top of
			// the list with its grid folded away.
			if (selectedGroup != -1) {
				indicatorText.setVisibility(View.GONE);
				detailList.collapseGroup(selectedGroup);
				detailList.setSelectedGroup(selectedGroup);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_detail);
		ViewUtils.inject(this);
		initViews();
	}

	/**
	 * Every group reports exactly one child, the grid built by getChildView, so expanding a group
	 * shows all of its entries at once.
	 */
	class GroupAdapter extends BaseExpandableListAdapter {

		private GroupAdapter() {
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns the entry map at childPosition in the group's list, not the grid view.
			return childrenByGroup.get(groupTitles.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			GridView gridView;
			// A recycled convertView is reused as it is; only a new grid gets the two columns,
			// 20dp row spacing, 10dp top padding and transparent selector.
			if (null == convertView) {
				gridView = new GridView(RewardDetailActivity.this);
				gridView.setNumColumns(2);
				gridView.setVerticalSpacing(DensityUtil.dip2px(RewardDetailActivity.this, 20));
				gridView.setPadding(0, DensityUtil.dip2px(RewardDetailActivity.this, 10), 0, 0);
				gridView.setGravity(Gravity.CENTER);
				gridView.setSelector(android.R.color.transparent);
			} else {
				gridView = (GridView) convertView;
			}

			// two columns per row, so the row count is half the item count rounded up
			int height = (childrenByGroup.get(groupTitles.get(groupPosition)).size() % 2 == 0 ? childrenByGroup.get(groupTitles.get(groupPosition)).size() / 2 : childrenByGroup.get(groupTitles.get(groupPosition)).size() / 2 + 1)
					* DensityUtil.dip2px(RewardDetailActivity.this, 40);
			// Example: 5 entries give 5 / 2 + 1 = 3 rows, so the height is 3 times 40dp converted
			// to pixels, and 4 entries give 2 rows. The fixed height keeps every row visible
			// inside the list item.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
			gridView.setLayoutParams(lp);
			// A fresh GridItemAdapter is set on each bind, so a reused grid shows this group's
			// entries.
			gridView.setAdapter(new GridItemAdapter(childrenByGroup.get(groupTitles.get(groupPosition))));
			return gridView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupTitles.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groupTitles.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call builds a new header view.
			TextView headerView = new TextView(RewardDetailActivity.this);
			headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			headerView.setText(groupTitles.get(groupPosition));
			headerView.setTextColor(Color.parseColor("#888888"));
			headerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
			headerView.setMinHeight((int) headerHeight);
			// The minimum width is ten times the 100dip dimension.
			headerView.setMinWidth((int) (minWidthUnit * 10));
			headerView.setGravity(Gravity.CENTER_VERTICAL);
			headerView.setPadding((int) headerOffsetLeft, 0, 0, 0);
			return headerView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are the group positions, so they stay stable only while groupTitles keeps its
			// order.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return groupPosition == childPosition;
		}

	}

	/**
	 * Renders one grid cell per entry by putting the entry's "name" and "value" into the {title}
	 * and {money} placeholders of rewardText and showing the result parsed as HTML.
	 */
	private class GridItemAdapter extends BaseDataAdapter {

		public GridItemAdapter(List listData) {
			super(listData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			List<Map<String, String>> data = (List<Map<String, String>>) listData;
			TextView tv = new TextView(RewardDetailActivity.this);
			// String.replace throws NullPointerException if either key is missing, so every entry
			// needs both.
			String text = rewardText.replace("{title}", data.get(position).get("name")).replace("{money}", data.get(position).get("value"));
			tv.setText(Html.fromHtml(text));
			tv.setGravity(Gravity.CENTER);
			return tv;
		}

	}
}
