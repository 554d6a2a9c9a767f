/*
 * Drives paging and a sticky group header for the reward-detail list. On each scroll it requests
 * the next page once the last visible position equals rowCount and no load is pending. It then
 * finds the group at the top, measures the header height from a group row, and sets the floating
 * indicator's text and visibility. getHeaderOffset gives the negative top margin that pushes the
 * indicator up as the next title reaches it. rowCount and loading are shared with the response
 * handler through the activity.
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;

class RewardDetailScrollListener implements AbsListView.OnScrollListener {

	RewardDetailScrollListener(RewardDetailActivity rewardDetailActivity) {
		activity = rewardDetailActivity;
	}

	final RewardDetailActivity activity;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 计算指定位置的headerView的Offset 并兼容有无展开部分
	 */
	private int getHeaderOffset() {
		// Defaults to the header height. If the row under y = indicatorHeight belongs to a group
		// other than selectedGroup, that row's top is used instead, so the sticky header is pushed
		// up.
		int detailListHeadOffset = activity.indicatorHeight;
		// Flat position of the row at x 0 and y equal to the header height, the row under the
		// indicator's bottom edge.
		int firstGroupPosition = activity.detailList
				.pointToPosition(0, activity.indicatorHeight);
		if (firstGroupPosition != ListView.INVALID_POSITION) {
			long expand_position = activity.detailList
					.getExpandableListPosition(firstGroupPosition);
			int pos_group = ExpandableListView
					.getPackedPositionGroup(expand_position);

			// Check if sticky header should actually be pushed up or not.
			if ((firstGroupPosition != ListView.INVALID_POSITION)
					&& (pos_group != activity.selectedGroup)) {
				// getChildAt takes an index among visible children, so the first visible position
				// is subtracted from the flat position.
				View viewAtPostion = activity.detailList
						.getChildAt(firstGroupPosition
								- activity.detailList.getFirstVisiblePosition());
				// For example, with indicatorHeight 60 and this row's top at 40, onScroll sets
				// topMargin to -(60 - 40) = -20.
				detailListHeadOffset = viewAtPostion.getTop();
			}
		}
		return detailListHeadOffset;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算个数，达到最底部则加载下一页
		if (view.getLastVisiblePosition() == activity.rowCount
				&& !activity.loading) {
			System.out.println("滑动底部，加载数据");
			// loading is set right after the request so later scroll events do not ask for the
			// same page; the response handler clears it.
			activity.loadPage();
			activity.loading = true;
		}


		// Flat position of the row at the top edge; INVALID_POSITION skips straight to the margin
		// update below.
		int firstPosition = view.pointToPosition(0, 0);
		if (firstPosition != ListView.INVALID_POSITION) {
			long expand_position = activity.detailList
					.getExpandableListPosition(firstPosition);
			int pos_child = ExpandableListView
					.getPackedPositionChild(expand_position);
			int pos_group = ExpandableListView
					.getPackedPositionGroup(expand_position);

			// Get the header's position of the header
			if (pos_child == -1) {
				View viewAtPostion = activity.detailList
						.getChildAt(firstPosition
								- activity.detailList.getFirstVisiblePosition());
				// A child index of -1 means the top row is a group title, so its height becomes
				// the header height used for offsets.
				activity.indicatorHeight = viewAtPostion.getHeight();
			}

			// 标题高度未知时不处理
			if (activity.indicatorHeight == 0) {
				return;
			}

			// A negative group index is clamped to 0 before it indexes groupTitles.
			activity.selectedGroup = pos_group;

			if (activity.selectedGroup < 0)
				activity.selectedGroup = 0;
			LogUtils.i("the_group_expand_position = "
					+ activity.selectedGroup);
			activity.indicatorText
					.setText(activity.groupTitles.get(activity.selectedGroup));

			// 扩展一层进行第一组未滑动时隐藏stick_header，处理第一组空白情况
			if (firstVisibleItem == 0) {
				activity.indicatorText.setVisibility(View.GONE);
			} else {
				// 显示最上面group的标题，group折叠时隐藏
				if (activity.selectedGroup == pos_group
						&& activity.detailList
								.isGroupExpanded(pos_group)) {
					// Reached only when the group was not clamped and is expanded; a clamped
					// negative group hides the indicator.
					activity.indicatorText.setVisibility(View.VISIBLE);
				} else {
					activity.indicatorText.setVisibility(View.GONE);
				}
			}
		}

		// Get the header views offset and change stick's position.
		if (activity.selectedGroup != -1) {
			int detailListHeadOffset = getHeaderOffset();

			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) activity.indicatorText
					.getLayoutParams();
			// The margin is 0 while no other group's row is under the header, and turns negative
			// as that row rises.
			mlp.topMargin = -(activity.indicatorHeight - detailListHeadOffset);
			activity.indicatorText.setLayoutParams(mlp);
		}
	}
}
