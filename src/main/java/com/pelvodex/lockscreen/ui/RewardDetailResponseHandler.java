/*
 * Merges one page of the reward-detail reply into RewardDetailActivity's grouped data. Each
 * entry's date becomes a group title if new, and its name/value rows are appended under that date.
 * It then attaches or refreshes the adapter, expands every group and recomputes rowCount for the
 * scroll listener's bottom check. Last, it sets loading so paging resumes on status "1" or stays
 * blocked on "0".
 */
package com.pelvodex.lockscreen.ui;

import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.pelvodex.lockscreen.callback.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RewardDetailResponseHandler extends ResponseHandler {

	RewardDetailResponseHandler(RewardDetailActivity rewardDetailActivity) {
		activity = rewardDetailActivity;
	}

	final RewardDetailActivity activity;

	@Override
	public void onSuccess(Object response) {
		try {
			LogUtils.i("服务器返回的数据:" + response.toString());
			JSONObject jsonObject = new JSONObject(response.toString());
			String status = jsonObject.getString("status");
			if ("1".equals(status)) {
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String date = object.getString("date");
					// groupTitles is a list, so contains keeps duplicate dates out at a linear
					// cost per entry.
					if (!activity.groupTitles.contains(date))
						activity.groupTitles.add(date);

					JSONArray subArray = object.getJSONArray("data");
					List<Map<String, String>> childList = new ArrayList<Map<String, String>>();
					for (int j = 0; j < subArray.length(); j++) {
						JSONObject subObj = subArray.getJSONObject(j);
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", subObj.getString("name"));
						map.put("value", subObj.getString("value"));
						childList.add(map);
					}

					// Rows for a date seen before are appended to its existing list; for example,
					// two pages each with two rows for one date leave four rows under one title.
					List<Map<String, String>> sub = activity.childrenByGroup
							.get(date);
					if (sub == null) {
						activity.childrenByGroup.put(date, childList);
					} else {
						sub
								.addAll(childList);
					}
				}

				// The adapter is set on the first reply only; later replies just notify it of
				// changed data.
				if (activity.detailList.getAdapter() == null) {
					activity.detailList.setAdapter(activity.adapter);
				} else {
					activity.adapter.notifyDataSetChanged();
				}
				// Recomputed as the list rows below its header (each group's title and child row),
				// so the last row's position, and every group is expanded again.
				activity.rowCount = 0;
				// For example, groups with 2 and 3 children give rowCount (1 + 2) + (1 + 3) = 7.
				for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
					activity.detailList.expandGroup(i);
					activity.rowCount = activity.rowCount
							+ 1 + activity.adapter.getChildrenCount(i);
				}
				
				// 有数据则隐藏暂无消息提示
				if (activity.rowCount > 0) {
					activity.noMessageView.setVisibility(View.GONE);
				}
				// Clearing loading lets the scroll listener request the next page.
				activity.loading = false;
			} else if ("0".equals(status)) {
				// Status "0" keeps loading set, so the scroll listener asks for no more pages.
				activity.loading = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
