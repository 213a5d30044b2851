/*
 * Single-layout adapter on MultiTypeAdapter: every view type maps to one layout id, and binding
 * casts the element to T. Checked state lives in a SparseBooleanArray keyed by position;
 * setSelectBrach or setItemChecked fill it, and getSelectedItem reads it back in list order.
 */
package com.ixdetor.ptlrecyclerview.SimpleAdapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的适配器，并记录条目的选中状态
 */
public abstract class SimpleAdapter<T> extends MultiTypeAdapter {

    private final int mLayoutId;
    /**
     * Keyed by adapter position, not by item; nothing here shifts the keys when the data changes.
     */
    private final SparseBooleanArray mCheckedItems = new SparseBooleanArray();

    public SimpleAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    protected abstract void onBindViewHolder(ViewHolder holder, T data, int position);

    @Override
    protected int getLayoutIdByType(int viewType) {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(ViewHolder holder, int type, Object data, int position) {
        onBindViewHolder(holder, (T) data, position);
    }

    /**
     * 按位置设置选中的条目，positions 为空时全部不选
     */
    public void setSelectBrach(List<Integer> positions) {
        mCheckedItems.clear();
        if (positions != null) {
            for (Integer position : positions) {
                // A null element fails on unboxing; duplicates just set the same key again.
                mCheckedItems.put(position, true);
            }
        }
    }

    public boolean isItemChecked(int position) {
        // Positions that were never set read as false.
        return mCheckedItems.get(position);
    }

    public void setItemChecked(int position, boolean checked) {
        mCheckedItems.put(position, checked);
    }

    /**
     * 按列表顺序返回选中的条目
     */
    @SuppressWarnings("unchecked")
    public ArrayList<T> getSelectedItem() {
        ArrayList<T> selected = new ArrayList<>();
        // Checked positions at or beyond getItemCount are skipped: with 5 items and position 7
        // checked, the result leaves it out.
        for (int i = 0; i < getItemCount(); i++) {
            if (mCheckedItems.get(i)) {
                selected.add((T) mDatas.get(i));
            }
        }
        return selected;
    }
}
