/*
 * Fixes BaseRecyclerAdapter's holder type to RecyclerViewHolder, so subclasses only supply the
 * item layout id for each view type.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.view.ViewGroup;

import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.List;

public abstract class DefaultRecyclerAdapter<T> extends BaseRecyclerAdapter<T, RecyclerViewHolder> {

    public DefaultRecyclerAdapter(List<T> mData, Context mContext) {
        super(mData, mContext);
    }

    @Override
    public RecyclerViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches item views
        // itself.
        return new RecyclerViewHolder(mContext, mInflater.inflate(getItemLayoutId(viewType), parent, false));
    }
}
