/*
 * Base adapter for RecyclerView lists that leaves view-holder creation, layouts and binding to
 * subclasses and adds optional item click and long-click callbacks. The constructor runs init and
 * then loads the first list through the parent RecyclerAdapter. onBindViewHolder and
 * getItemViewType look up the item at a position and pass it to the subclass hooks. Add, delete,
 * append and clear pass through to the parent's list methods.
 */
package com.fentadex.commonbusiness.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerAdapter<T, VH> {
    protected final Context mContext;
    protected LayoutInflater mInflater;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    public BaseRecyclerAdapter(List<T> mData, Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        // init runs from this constructor before any subclass constructor body or field
        // initializer, so an override must not rely on subclass fields set there.
        init();
        loadData(mData);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = getViewHolder(parent, viewType);
        if (holder != null) {
            // Listeners are attached only when a holder is created, so holders created while a
            // listener was null never get one; set them before the list is shown. Swapping one
            // non-null listener for another still works, since the callbacks read the field on
            // each event.
            if (mClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the position reflects later
                        // inserts or deletes.
                        mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
            if (mLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        // Returning true consumes the long press, so the view does not handle it
                        // further.
                        return true;
                    }
                });
            }
        }

        return holder;
    }

    /**
     * init before load data
     */
    protected void init() {
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, getItem(position));
    }

    protected int getItemViewType(int position, T item) {
        // Every item gets view type 0 unless a subclass overrides this.
        return 0;
    }

    public void clear() {
        super.loadData(null);
    }

    @Override
    public void onBindViewHolder(VH vh, int position) {
        bindData(vh, position, getItem(position));
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract VH getViewHolder(ViewGroup parent, int viewType);

    public abstract void bindData(VH vh, int position, T item);

    public void addItem(int pos, T data) {
        insert(pos, data);
    }

    public void delete(int pos) {
        remove(pos);
    }

    public void addItems(List<T> data) {
        appendData(data);
    }

    public void setmClickListener(OnItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setmLongClickListener(OnItemLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
