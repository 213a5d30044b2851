/*
 * Keeps items in one private ArrayList that the BaseAdapter callbacks read, with the position
 * doubling as the item id; subclasses supply getView.
 */
package com.lorvonix.lib.viewholder.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器基类，子类只需实现 getView
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final List<T> mData = new ArrayList<>();

    /**
     * 替换全部数据并刷新；null 视为空列表
     */
    public void loadData(List<T> data) {
        // The caller's items are copied in, so later changes to the caller's list do not reach the
        // adapter.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void appendData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 当前数据，不为null
     */
    public List<T> getData() {
        // Returns the live list, so edits made through it skip notifyDataSetChanged; getDataCopy
        // gives a detached list instead.
        return mData;
    }

    /**
     * 数据的副本，调用方修改它不影响适配器
     */
    public List<T> getDataCopy() {
        return new ArrayList<>(mData);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
