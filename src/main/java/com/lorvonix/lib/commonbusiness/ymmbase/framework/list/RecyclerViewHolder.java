/*
 * ViewHolder base exposing its item through abstract getData and setData, which
 * RecyclerViewAdapter calls for each bound position.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 绑定一条数据的 ViewHolder
 */
public abstract class RecyclerViewHolder<D> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract D getData();

    public abstract void setData(D data);
}
