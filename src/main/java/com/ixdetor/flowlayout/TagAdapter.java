/*
 * Supplies tag data and views to TagFlowLayout and keeps the set of positions to show as selected
 * on the next rebuild. The layout registers itself as the OnDataChangedListener, so
 * setSelectedList and notifyDataChanged both make it discard and recreate every tag view.
 */
package com.ixdetor.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的数据适配器，并保存预先选中的位置
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    /**
     * Returned live by getPreCheckedList; positions outside the data range stay in the set but
     * never match a tag view, so they have no effect.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * 设置选中的位置，无效位置(如 -1)被忽略；已显示时立即刷新
     */
    public void setSelectedList(int... poses) {
        // Duplicates collapse in the set, so passing 2, 2 selects position 2 once; a null array
        // clears the selection.
        Set<Integer> set = new HashSet<>();
        if (poses != null) {
            for (int pos : poses) {
                set.add(pos);
            }
        }
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
