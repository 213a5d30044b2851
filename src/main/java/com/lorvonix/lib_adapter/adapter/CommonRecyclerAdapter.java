/*
 * Shows a list of beans in which each bean gives its own view type id, creates its holder and
 * binds it. getItemViewType returns the bean's id. onCreateViewHolder asks the first bean with
 * that id to create the holder. onBindViewHolder lets the bean at the position bind it.
 */
package com.lorvonix.lib_adapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lorvonix.lib_adapter.display.BaseDisplayBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

import java.util.List;

/**
 * 以 BaseDisplayBean 为条目的 Adapter，每项自己创建和绑定 ViewHolder
 */
public class CommonRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private final List<? extends BaseDisplayBean> mData;

    public CommonRecyclerAdapter(List<? extends BaseDisplayBean> data) {
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getId();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any bean with the id may create the holder, because beans that share an id share
        // holders; a type that no bean reports throws.
        for (BaseDisplayBean bean : mData) {
            if (bean.getId() == viewType) {
                return bean.createHolder(parent);
            }
        }
        throw new IllegalStateException("no item for view type " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        mData.get(position).bindData(holder);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
