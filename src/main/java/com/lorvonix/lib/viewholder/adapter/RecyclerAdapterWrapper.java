package com.lorvonix.lib.viewholder.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * 包装另一个 Adapter，在其数据之外增加额外的条目(如头部、尾部)
 */
public interface RecyclerAdapterWrapper {

    /**
     * 被包装的 Adapter
     */
    RecyclerView.Adapter getWrappedAdapter();

    /**
     * 本 Adapter 的位置在被包装 Adapter 中的位置；不属于被包装 Adapter 时返回越界值
     */
    int getWrappedPosition(int position);

    /**
     * 不属于被包装 Adapter 的额外条目
     */
    Object getExtraItem(int position);
}
