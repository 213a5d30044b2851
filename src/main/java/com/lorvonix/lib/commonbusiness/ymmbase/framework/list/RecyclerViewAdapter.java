/*
 * Adapter that keeps its own list of items and binds each position by handing that item to the
 * holder's setData; subclasses still create the holders.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有数据列表的 Adapter，默认把每个位置的数据交给 holder.setData
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder<T>> {

    private final List<T> data = new ArrayList<>();

    /**
     * 替换全部数据并刷新
     */
    public void setData(List<T> list) {
        // The caller's elements are copied into the internal list, so later edits to the caller's
        // list are not seen; a null list just empties the adapter.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder<T> holder, int position) {
        holder.setData(getItem(position));
    }
}
