/*
 * Backs a list of weight ranges in which a tap leaves at most one row chosen. The chosen positions
 * sit in mWeightChoose. initChosen may preload several, and mIsOnlySlide then draws every row
 * unselected until the next singleMode call. getView stores the chosen position it binds in
 * mChoosePosition, and getChoosePosition reports it.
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
import com.ixdetor.lib_common.ui.model.CargoData;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源筛选重量适配器
 */
public class CargoFilterWeightAdapter extends BaseAdapter {

    private Context mContext;
    private List<CargoData> mWeightDataList;
    private List<Integer> mWeightChoose = new ArrayList<>();
    /**
     * True when initChosen receives more than one position; a null or empty list keeps the earlier
     * value, and singleMode clears it on every tap.
     */
    private boolean mIsOnlySlide;
    private int mChoosePosition;

    public CargoFilterWeightAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the list; rows update on the next notifyDataSetChanged, for example from
     * initChosen or clearFilter.
     */
    public void setWeightRangeData(List<CargoData> weightDataList) {
        this.mWeightDataList = weightDataList;
    }

    public void initChosen(List<Integer> chosen) {
        mWeightChoose.clear();
        if (!CollectionUtil.isEmpty(chosen)) {
            mWeightChoose.addAll(chosen);
            mIsOnlySlide = chosen.size() > 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mWeightDataList == null ? 0 : mWeightDataList.size();
    }

    @Override
    public CargoData getItem(int position) {
        return (mWeightDataList != null && position >= 0 && position < mWeightDataList.size()) ?
                mWeightDataList.get(position) : null;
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
        // Updated only while a chosen row is being bound, so the value stays from the previous
        // bind after clearFilter or before that row is drawn.
        if (mWeightChoose.contains(position)) {
            mChoosePosition = position;
        }
        if (!mIsOnlySlide) {
            initTextView(filterItem, mWeightChoose.contains(position), position);
        } else {
            initTextView(filterItem, false, position);
        }
        return convertView;
    }

    public List<Integer> getChosen() {
        return mWeightChoose;
    }

    public int getChoosePosition() {
        return mChoosePosition;
    }

    public void clearFilter() {
        mWeightChoose.clear();
        notifyDataSetChanged();
    }

    public void singleMode(Integer position) {
        // Worked cases: chosen [0], tap 4 gives [0, 4], trimmed to [4]; tap 4 again is present
        // with no slide, so the list is cleared to []; sliding with [2, 6], tap 2 gives [2, 6, 2],
        // trimmed to [2].
        if (mIsOnlySlide || !mWeightChoose.contains(position)) {
            mWeightChoose.add(position);
        } else {
            mWeightChoose.clear();
        }

        // Collapsing to the tapped position is what limits the selection to one entry whenever a
        // tap adds.
        if (mWeightChoose.size() > 1) {
            mWeightChoose.clear();
            mWeightChoose.add(position);
        }
        mIsOnlySlide = false;
        notifyDataSetChanged();
    }

    private void initTextView(TextView textView, boolean isSelect, int position) {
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
