/*
 * Holds RecyclerView items in one private list and pairs each change with the narrowest notify
 * call. Loading does a full refresh, while append, insert and remove notify only the range or item
 * that changed.
 */
package com.lorvonix.lib.viewholder.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 数据适配器基类，维护一份数据列表，增删改时自动通知刷新
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> mData = new ArrayList<>();

    /**
     * 替换全部数据并刷新；null 视为空列表
     */
    public void loadData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // The old size is the first new position: with 3 items, appending 2 notifies start 3 and
        // count 2, which is positions 3 and 4.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void insert(int position, T item) {
        // An out-of-range position throws here, before any notify is sent.
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 当前数据，不为null
     */
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
