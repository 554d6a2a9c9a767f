/*
 * Shows server messages grouped by date in an expandable list, loads further pages when the list
 * reaches its last row, keeps the current date header pinned while scrolling, and can clear all
 * loaded messages through a dialog that slides in. getMessage posts a page number, merges the
 * returned messages into the shared keys list and map, expands every group and recounts dataCount.
 * The adapter reads group order from keys and group contents from map, so the two must change
 * together. Every loaded message id is also appended to sb, which deleteMessage sends to the
 * server for deletion. updateMessageNewId records the newest id, and onDestroy saves it to
 * preferences.
 */
package com.pelvodex.lockscreen.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvodex.lockscreen.R;
import com.pelvodex.lockscreen.callback.JsonResponseHandler;
import com.pelvodex.lockscreen.callback.ResponseHandler;
import com.pelvodex.lockscreen.net.HttpApiLocator;
import com.pelvodex.lockscreen.ui.MainActivity;
import com.pelvodex.lockscreen.util.Constants;
import com.pelvodex.lockscreen.util.PreferenceHelper;
import com.pelvodex.lockscreen.util.ToastUtil;
import com.pelvodex.lockscreen.util.XUtilsHolder;
import com.pelvodex.lockscreen.vo.MessageBean;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment {
    /**
     * ViewUtils.inject in onCreateView fills these dimension fields, so they stay zero until it
     * runs.
     */
    @ResInject(id = R.dimen.menu_expanlist_header_height, type = ResType.Dimension)
    private float expanlist_header_height;
    @ResInject(id = R.dimen.menu_expanlist_header_offset_left, type = ResType.Dimension)
    private float menu_expanlist_header_offset_left;
    @ResInject(id = R.dimen.dimen_100_dip, type = ResType.Dimension)
    private float expanlist_header_width;
    /**
     * Unlike the other dimensions, this one is injected as a whole pixel size.
     */
    @ResInject(id = R.dimen.fragment_menu_group_text_size, type = ResType.DimensionPixelSize)
    private float fragment_menu_group_text_size;
    @ResInject(id = R.dimen.menu_ll_clear_dialog_height, type = ResType.Dimension)
    private float menu_ll_clear_dialog_height;
    //清除消息dialog-start
    @ViewInject(R.id.btn_del)
    private View btn_del;
    @ViewInject(R.id.btn_cancel)
    private View btn_cancel;
    /**
     * The dialog is moved by its translationY: 0 is its resting place and minus
     * menu_ll_clear_dialog_height is its shown position.
     */
    @ViewInject(R.id.ll_clear_dialog)
    View ll_clear_dialog;
    @ViewInject(R.id.view_bj)
    private View view_bj;
    //清除消息dialog-end
    @ViewInject(R.id.iv_clear)
    private View iv_clear;
    @ViewInject(R.id.iv_not_message)
    View iv_not_message;
    @ViewInject(R.id.elv_msg)
    ExpandableListView expandableListView;
    /**
     * This is the pinned copy of the top date header, and onScroll sets its text, visibility and
     * top margin.
     */
    @ViewInject(R.id.tv_indicatorGroup)
    TextView indicatorGroup;
    private View rootView;
    private LayoutInflater inflater;
    /**
     * Holds the date keys in the order the server first returned them, which sets group order
     * because the HashMap below has no order.
     */
    List<String> keys = new ArrayList<String>();
    /**
     * Holds the messages for each date key, with exactly one entry per key in keys, so map.size()
     * always equals keys.size().
     */
    Map<String, List<MessageBean>> map = new HashMap<String, List<MessageBean>>();
    /**
     * Counts the messages across all groups; it is recomputed after each load and used to detect
     * the last row.
     */
    int dataCount;
    /**
     * Holds the comma-joined ids of every loaded message, such as "12,15,20", which deleteMessage
     * sends as idlist.
     */
    StringBuffer sb = new StringBuffer();
    /**
     * Saved under message_new_id in onDestroy and set only by updateMessageNewId.
     */
    private int messageNewId;
    /**
     * Is true while a page request is pending or after the server answered status "0", and it
     * blocks further page loads from onScroll.
     */
    boolean isLoad = false;
    int page = 1;
    /**
     * Stores the height of the group row last measured at the top of the list, and stays zero
     * until one has been measured.
     */
    int indicatorGroupHeight;
    /**
     * Holds the group shown by the pinned header, or -1 until onScroll first places it.
     */
    int indicatorGroupPosition = -1;

    @OnClick({R.id.btn_cancel, R.id.btn_del, R.id.iv_clear, R.id.tv_indicatorGroup})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                showClearMsgDialog();
                break;
            case R.id.btn_cancel:
                hideClearMsgDialog();
                break;
            case R.id.btn_del:
                // With nothing loaded there is nothing to delete, so the dialog only closes.
                if (map.size() > 0) {
                    deleteMessage();
                } else {
                    hideClearMsgDialog();
                }
                break;
            case R.id.tv_indicatorGroup:
                // Tapping the pinned header collapses its group and moves that group's own row to
                // the top, so the pinned copy is hidden.
                if (!(indicatorGroupPosition == -1)) {
                    indicatorGroup.setVisibility(View.GONE);
                    expandableListView.collapseGroup(indicatorGroupPosition);
                    expandableListView.setSelectedGroup(indicatorGroupPosition );
                }
                break;
        }

    }

    /**
     * Sends every loaded id, and on success shows the response text, empties keys and map
     * together, refreshes the list and shows the empty-state image.
     */
    private void deleteMessage() {
        HttpApiLocator.getHttpApi().post(new String[]{"idlist"}, new String[]{sb.toString()}, "http://api.example/v1/del_message.php", new JsonResponseHandler() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.showShort(getActivity(), response);
                keys.clear();
                map.clear();
                adapter.notifyDataSetChanged();
                iv_not_message.setVisibility(View.VISIBLE);
                hideClearMsgDialog();
            }
        });
    }

    /**
     * Slides the dialog back from its shown offset to 0 over 500 ms.
     */
    final void hideClearMsgDialog() {
        ObjectAnimator.ofFloat(ll_clear_dialog, "translationY", -menu_ll_clear_dialog_height, 0).setDuration(500).start();
    }

    private void initData() {
        // The adapter is attached to the list only in getMessage's first successful response,
        // after that response has merged data into map.
        getMessage(page);
        // The empty header is added before any setAdapter call, which ListView needs on older
        // platforms; it also makes flat position 0 a non-message row, and the bottom check in
        // onScroll counts on that.
        expandableListView.addHeaderView(new View(getActivity()));
        expandableListView.setGroupIndicator(null);
        adapter = new MenuExpandableListAdapter();
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Returns how far down the pinned header may reach: the top of the row just below it
            // if that row belongs to another group, else the full indicatorGroupHeight.
            private int getHeight() {
                int height = indicatorGroupHeight;
                int visiblePosition = expandableListView.pointToPosition(0, indicatorGroupHeight);
                if (visiblePosition != ListView.INVALID_POSITION) {
                    long pos = expandableListView.getExpandableListPosition(visiblePosition);
                    int group = ExpandableListView.getPackedPositionGroup(pos);
                    if (group != indicatorGroupPosition) {
                        // getChildAt takes an index among the visible rows, so the first visible
                        // flat position is subtracted.
                        View nextTopView = expandableListView.getChildAt(visiblePosition - expandableListView.getFirstVisiblePosition());
                        height = nextTopView.getTop();
                    }
                }
                return height;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With every group expanded the list has 1 header, keys.size() group rows and
                // dataCount message rows, so the last flat position is dataCount + keys.size().
                // For example, groups of 3 and 4 messages give 7 + 2 = 9, the last of positions 0
                // to 9.
                if (view.getLastVisiblePosition() == dataCount + keys.size()) {
                    // isLoad stops repeated scroll callbacks at the bottom from requesting pages
                    // again until getMessage's response resets it.
                    if (!isLoad) {
                        LogUtils.i("滑动底部，加载数据");
                        page++;
                        getMessage(page);
                        isLoad = true;
                    }
                }

                // Finds the row under the list's top-left corner to decide which group header to
                // pin.
                int pos = view.pointToPosition(0, 0);
                if (pos != ListView.INVALID_POSITION) {
                    long expandPos = expandableListView.getExpandableListPosition(pos);
                    int childPos = ExpandableListView.getPackedPositionChild(expandPos);
                    int groupPos = ExpandableListView.getPackedPositionGroup(expandPos);
                    // Only a group row, which has no child index, is measured, and its height is
                    // used for the pinned header.
                    if (childPos == ListView.INVALID_POSITION) {
                        View expandedgroupView = expandableListView.getChildAt(pos - expandableListView.getFirstVisiblePosition());
                        indicatorGroupHeight = expandedgroupView.getHeight();
                    }
                    // No group row has been measured yet, so nothing is pinned.
                    if (indicatorGroupHeight == 0) {
                        return;
                    }
                    indicatorGroupPosition = groupPos;
                    // A negative group index is clamped to the first group so that keys.get below
                    // gets a valid index.
                    if (indicatorGroupPosition < 0) {
                        indicatorGroupPosition = 0;
                    }
                    LogUtils.i("the_group_expand_position = "+indicatorGroupPosition);
                    indicatorGroup.setText(keys.get(indicatorGroupPosition));
                    // At the very top the real header row is in place, so the pinned copy is
                    // hidden; otherwise the copy shows only for an expanded group. The inequality
                    // below holds only when groupPos was negative and was clamped to 0.
                    if(firstVisibleItem != 0){
                        if((indicatorGroupPosition != groupPos)){
                            indicatorGroup.setVisibility(View.GONE);

                        }else{
                            if(expandableListView.isGroupExpanded(groupPos)){
                                indicatorGroup.setVisibility(View.VISIBLE);
                            }else {
                                indicatorGroup.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        indicatorGroup.setVisibility(View.GONE);
                    }

                }
                // For example, with indicatorGroupHeight 40 and the next group's row at top 25,
                // topMargin becomes -(40 - 25) = -15, which pushes the pinned header up 15 px as
                // the next header slides under it. When getHeight returns the full 40, the margin
                // is 0.
                if (indicatorGroupPosition != -1) {
                    int nextTop = getHeight();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
                    layoutParams.topMargin = -(indicatorGroupHeight - nextTop);
                    indicatorGroup.setLayoutParams(layoutParams);
                }
            }
        });
        //低版本系统上把背景的触摸事件转交给清除消息对话框
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            view_bj.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return ll_clear_dialog.dispatchTouchEvent(motionEvent);
                }
            });
        }
    }

    private void showClearMsgDialog() {
        // Slides the dialog up by its own height over 500 ms, from 0 to minus
        // menu_ll_clear_dialog_height.
        ObjectAnimator.ofFloat(ll_clear_dialog, "translationY", 0, -menu_ll_clear_dialog_height).setDuration(500).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so inflation, injection and initData run once per fragment
        // instance even if the view is requested again.
        if (rootView == null) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_menu, null);
            ViewUtils.inject(this, rootView);

            initData();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Persists the id recorded by updateMessageNewId, which stays 0 if that method never ran
        // with data.
        PreferenceHelper.getInstance(getActivity()).putInt("message_new_id", messageNewId);
        super.onDestroy();
    }

    MenuExpandableListAdapter adapter;

    /**
     * 获取消息接口
     */
    final void getMessage(int page) {

        // The page number is sent as a string; pages start at 1, and onScroll increments page
        // before each further request.
        HttpApiLocator.getHttpApi().post(new String[]{"page"}, new String[]{page + ""}, "http://api.example/v1/center_message.php", new ResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                try {
                    LogUtils.i("服务器返回的数据:" + response.toString());

                    JSONObject json = new JSONObject(response.toString());
                    // Only status "1" carries data. Status "0" sets isLoad so onScroll stops
                    // asking for more pages, and any other status leaves isLoad unchanged.
                    if ("1".equals(json.getString("status"))) {
                        JSONArray data = json.getJSONArray("data");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject messageJson = data.getJSONObject(i);
                            String dateKey = messageJson.getString("date");
                            // A date already seen on an earlier page keeps its place in keys, and
                            // its new messages are appended to the existing list below.
                            if (!(keys.contains(dateKey))) {
                                keys.add(dateKey);
                            }
                            JSONArray dataArray = messageJson.getJSONArray("data");
                            List<MessageBean> list = new ArrayList<MessageBean>();
                            for (int j = 0; j < dataArray.length(); j++) {
                                JSONObject innerMessageJson = dataArray.getJSONObject(j);
                                MessageBean bean = new MessageBean();
                                bean.setId(innerMessageJson.getInt("id"));
                                // Each id is prefixed with a comma, and the leading comma is
                                // stripped after the loop.
                                sb.append("," + bean.getId());
                                bean.setMessage(innerMessageJson.getString("title"));
                                bean.setUrl(innerMessageJson.getString("logo"));
                                list.add(bean);
                            }
                            if (map.get(dateKey) == null) {
                                map.put(dateKey, list);
                            } else {
                                map.get(dateKey).addAll(list);
                            }


                        }
                        // For example, a first load of ids 12 and 15 builds ",12,15", which
                        // becomes "12,15"; later pages append ",20" after that, so only a comma at
                        // index 0 is removed.
                        if (sb.indexOf(",") == 0) sb.replace(0, 1, "");

                        // The first successful load attaches the adapter, and later loads only
                        // notify it.
                        if (expandableListView.getAdapter() == null) {
                            expandableListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Every group is expanded while its messages are counted, so dataCount
                        // matches the fully expanded list that onScroll's bottom check assumes.
                        dataCount = 0;
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                            dataCount += map.get(keys.get(i)).size();
                        }
                        if (dataCount > 0) {
                            iv_not_message.setVisibility(View.GONE);
                            // The first message of the first date is compared with
                            // Constants.messageNewId, and a larger id makes MainActivity's message
                            // tip visible. getActivity() is null while the fragment is detached,
                            // so the tip is skipped then.
                            if (map.get(keys.get(0)).get(0).getId() > Constants.messageNewId && getActivity() != null) {
                                ((MainActivity) getActivity()).getMsgTipView().setVisibility(View.VISIBLE);
                            }
                        }
                        isLoad = false;
                    } else if ("0".equals(json.getString("status"))) {
                        isLoad = true;
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed, which leaves isLoad as it was.
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Clears keys, map, the id list and the page counter before requesting page 1, so the refresh
     * starts from an empty list.
     */
    public void updateMessage() {
        keys.clear();
        map.clear();
        sb.delete(0, sb.length());
        page = 1;
        // adapter is created only in initData, so this must run after onCreateView.
        adapter.notifyDataSetChanged();
        iv_not_message.setVisibility(View.VISIBLE);
        getMessage(1);
    }

    /**
     * Records the id of the first message under the first date key as the newest one.
     */
    public void updateMessageNewId() {
        if (keys != null && keys.size() > 0) {
            if (keys.get(0) != null)
                messageNewId = map.get(keys.get(0)).get(0).getId();
        }
    }

    /**
     * Keeps a child row's icon and text views in the row's tag, so reused rows skip findViewById.
     */
    private class ViewHolder {
        ImageView iv_icon;
        TextView tv_msg;
    }

    /**
     * Takes groups from keys in order and their children from map; group and child ids are just
     * positions, and hasStableIds is false.
     */
    class MenuExpandableListAdapter extends BaseExpandableListAdapter {
        private MenuExpandableListAdapter() {}

        @Override
        public int getGroupCount() {
            return map.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return map.get(keys.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return map.get(keys.get(groupPosition));
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return map.get(keys.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is ignored, so group rows are
            // never reused.
            TextView groupTextView = new TextView(getActivity());
            groupTextView.setTextSize(12);
            groupTextView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            groupTextView.setText(keys.get(groupPosition));
            groupTextView.setTextColor(Color.parseColor("#888888"));
            groupTextView.setBackgroundColor(Color.parseColor("#FAFAFA"));
            groupTextView.setMinHeight((int) expanlist_header_height);//根据具体情况调节
            // The minimum width is ten times the dimen_100_dip dimension.
            groupTextView.setMinWidth((int) (expanlist_header_width * 10));//根据具体情况调节
            groupTextView.setGravity(Gravity.CENTER_VERTICAL);
            groupTextView.setPadding((int) menu_expanlist_header_offset_left, 0, 0, 0);
            return groupTextView;
        }

        private String getMapInKeyByPosition(int position) {
            String key = null;
            int i = 0;
            Set<Map.Entry<String, List<MessageBean>>> set = map.entrySet();
            Iterator<Map.Entry<String, List<MessageBean>>> iterator = set.iterator();
            while (iterator.hasNext()) {
                if (position == i) {
                    Map.Entry<String, List<MessageBean>> entry = iterator.next();
                    key = entry.getKey();
                    break;
                }
                i++;
            }
            return key;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returns false for every child, so message rows are never selectable.
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            // Without a recycled row, the item layout is inflated and its views are cached;
            // otherwise the cached holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_menu_expanlist_itme, null);
                vHolder = new ViewHolder();
                vHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vHolder.tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }
            MessageBean msb = map.get(keys.get(groupPosition)).get(childPosition);
            // The title is rendered as HTML, and the logo URL is loaded into the icon through
            // XUtilsHolder's bitmap utility.
            vHolder.tv_msg.setText(Html.fromHtml(msb.getMessage()));
            XUtilsHolder.getBitmapUtils(getActivity()).display(vHolder.iv_icon, msb.getUrl());

            return convertView;
        }
    }
}
