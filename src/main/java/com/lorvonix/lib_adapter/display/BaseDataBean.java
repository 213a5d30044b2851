/*
 * Adds a data payload to a display bean and binds it by handing the payload to the holder's
 * setData; subclasses still supply holder creation and the id.
 */
package com.lorvonix.lib_adapter.display;

import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

/**
 * 携带数据的列表项，默认把数据交给 ViewHolder#setData
 */
public abstract class BaseDataBean<T, VH extends BaseRecyclerViewHolder> extends BaseDisplayBean<VH> {

    protected T data;

    public BaseDataBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(VH viewHolder) {
        viewHolder.setData(data);
    }
}
