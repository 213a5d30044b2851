/*
 * Wraps an item view and memoizes child views by id, so a recycled holder searches its view tree
 * once per id. The typed getters and setText all go through getView.
 */
package com.lorvonix.lib.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用 ViewHolder，按 id 缓存子View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // A view that findViewById can't find is stored as null and looked up again on the next
        // call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException if the id belongs to a view that isn't a TextView.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public void setText(int id, CharSequence text) {
        // Throws NullPointerException when the id isn't in the item view.
        getTextView(id).setText(text);
    }
}
