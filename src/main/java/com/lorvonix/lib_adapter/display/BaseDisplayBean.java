/*
 * Describes one list item that creates and binds its own holder; bindData does nothing unless a
 * subclass overrides it.
 */
package com.lorvonix.lib_adapter.display;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

/**
 * 列表中的一项：自己创建 ViewHolder 并绑定显示
 * getId() 作为 CommonRecyclerAdapter 中的 viewType，相同 id 的项共用 ViewHolder
 */
public abstract class BaseDisplayBean<VH extends BaseRecyclerViewHolder> {

    public abstract VH createHolder(ViewGroup parent);

    public abstract int getId();

    public void bindData(VH viewHolder) {
    }

    protected View getView(ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false applies the layout params and leaves attaching
        // the view to RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}
