/*
 * Backs a list of cargo-type choices where any number of rows can be selected at once. The
 * selection is stored as row positions in mCargoTypeChoose. initChosen fills it, multiMode toggles
 * one position and clearFilter empties it, and each of them asks the view to redraw. getView then
 * styles a row as selected when its position is in that list.
 */
package com.ixdetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.model.CargoType;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源筛选货物类型适配器
 */
public class CargoFilterTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<CargoType> mCargoTypeDataList;
    /**
     * Holds positions, not CargoType objects, so it only matches the rows while setCargoTypeData
     * is given a list in the same order.
     */
    private List<Integer> mCargoTypeChoose = new ArrayList<>();

    public CargoFilterTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Does not call notifyDataSetChanged, so a caller replacing data on a shown list must trigger
     * the refresh, for example through initChosen.
     */
    public void setCargoTypeData(List<CargoType> cargoTypeList) {
        this.mCargoTypeDataList = cargoTypeList;
    }

    public void initChosen(List<Integer> chosen) {
        mCargoTypeChoose.clear();
        if (!CollectionUtil.isEmpty(chosen)) {
            mCargoTypeChoose.addAll(chosen);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCargoTypeDataList == null ? 0 : mCargoTypeDataList.size();
    }

    @Override
    public CargoType getItem(int position) {
        return (mCargoTypeDataList != null && position >= 0 && position < mCargoTypeDataList.size()) ?
                mCargoTypeDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView filterItem;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_item_cargo_filter, null);
            filterItem = convertView.findViewById(R.id.tv_choose_item);
            convertView.setTag(filterItem);
        } else {
            filterItem = (TextView) convertView.getTag();
        }

        if (getItem(position) == null) {
            filterItem.setText("");
        } else {
            String name = getItem(position).name;
            filterItem.setText(name);
        }

        initTextView(filterItem, mCargoTypeChoose.contains(position), position);

        return convertView;
    }

    /**
     * Returns the adapter's own list, so a caller that edits it changes the selection directly.
     */
    public List<Integer> getChosen() {
        return mCargoTypeChoose;
    }

    public void multiMode(Integer position) {
        if (mCargoTypeChoose.contains(position)) {
            if (mCargoTypeChoose.size() == 1) {
                mCargoTypeChoose.clear();
            } else {
                // Removes by the index of the stored value: with chosen [4, 1], tapping position 1
                // finds it at index 1 and leaves [4], while tapping 7 instead appends it, giving
                // [4, 1, 7].
                mCargoTypeChoose.remove(mCargoTypeChoose.indexOf(position));
            }
        } else {
            mCargoTypeChoose.add(position);
        }
        notifyDataSetChanged();
    }

    public void clearFilter() {
        mCargoTypeChoose.clear();
        notifyDataSetChanged();
    }

    private void initTextView(TextView textView, boolean isSelect, int position) {

        // Rows with no item or an empty name return before styling, so this method gives them
        // neither the selected nor the unselected colors.
        if (getItem(position) == null || TextUtils.isEmpty(getItem(position).name)) {
            return;
        }
        textView.setText(getItem(position).name);

        textView.setTextColor(mContext.getResources().getColor(isSelect ? R.color.blue_418DF9 : R.color.black));
        if (isSelect) {
            textView.setBackground(mContext.getResources().getDrawable(R.mipmap.common_filter_item_selected));
        } else {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_F1F3F4));
        }
    }
}
