/*
 * Base RecyclerView adapter over a raw List. onCreateViewHolder inflates the layout that
 * getLayoutIdByType picks for the view type, and onBindViewHolder passes the type, the list
 * element and its position to the subclass hook.
 */
package com.ixdetor.ptlrecyclerview.SimpleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种条目布局的适配器：子类按 viewType 返回布局，并按类型绑定数据
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List mDatas;

    public MultiTypeAdapter(Context context, List datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getLayoutIdByType(int viewType);

    protected abstract void onBindViewHolder(ViewHolder holder, int type, Object data, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutIdByType(viewType), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Unless a subclass overrides getItemViewType, RecyclerView's default returns 0 for every
        // position.
        onBindViewHolder(holder, getItemViewType(position), mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never reads it.
        return mDatas == null ? 0 : mDatas.size();
    }
}
