/*
 * Supplies the count, items and ids for a list adapter backed either by a List or by a String
 * array; subclasses still supply getView.
 */
package com.pelvodex.lockscreen.ui.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter extends BaseAdapter {
    public List listData;
    public String[] arrayData;

    public BaseDataAdapter(List listData) {
        this.listData = listData;
    }

    public BaseDataAdapter(String[] arrayData) {
        this.arrayData = arrayData;
    }

    @Override
    public int getCount() {
        // Each constructor sets only one source, so the List is used whenever one was given, and
        // the array otherwise.
        return listData != null ? listData.size() : arrayData.length;
    }

    @Override
    public Object getItem(int i) {
        return listData != null ? listData.get(i) :arrayData[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
