/*
 * Adapter for a text grid in which at most one cell is highlighted. changeState stores a position
 * and triggers a redraw. getView colors each cell by comparing its position with the stored one,
 * and reuses a TextView cached in the convertView tag.
 */
package com.ixdetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetor.lib_common.R;

import java.util.List;

/**
 * 文字网格单选适配器(货物类型、货物名称)
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDataList;
    /**
     * 选中的位置，-1 表示未选
     */
    private int mSelectedPosition = -1;

    public GridViewAdapter(Context context, List<String> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * 选中 position 并刷新，传 -1 清除选中
     */
    public void changeState(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public String getItem(int position) {
        // A negative or out-of-range position, or a null list, returns null instead of throwing,
        // so setText below receives null.
        return (mDataList != null && position >= 0 && position < mDataList.size()) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView itemTv;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_cargo_filter, parent, false);
            itemTv = convertView.findViewById(R.id.tv_choose_item);
            // The TextView itself is the tag, so recycled cells skip findViewById.
            convertView.setTag(itemTv);
        } else {
            itemTv = (TextView) convertView.getTag();
        }
        itemTv.setText(getItem(position));

        // Only one position can match, which makes the choice single; -1, or any index past the
        // list, highlights nothing.
        boolean isSelect = position == mSelectedPosition;
        itemTv.setTextColor(mContext.getResources().getColor(isSelect ? R.color.blue_418DF9 : R.color.black));
        // Both branches set the text color and the background, because a recycled cell may still
        // carry the other state.
        if (isSelect) {
            itemTv.setBackground(mContext.getResources().getDrawable(R.mipmap.common_filter_item_selected));
        } else {
            itemTv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_F1F3F4));
        }
        return convertView;
    }
}
