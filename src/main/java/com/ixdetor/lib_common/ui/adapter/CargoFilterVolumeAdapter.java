/*
 * Backs a list of volume ranges in which a tap leaves at most one row chosen. Positions live in
 * mVolumeChoose. initChosen may load several positions at once; mIsOnlySlide then makes getView
 * draw every row unselected until singleMode handles the next tap. While binding, getView also
 * records the chosen position it meets in mChoosePosition, which getChoosePosition returns.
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
 * 货源筛选体积适配器
 */
public class CargoFilterVolumeAdapter extends BaseAdapter {

    private Context mContext;
    private List<CargoData> mVolumeDataList;
    private List<Integer> mVolumeChoose = new ArrayList<>();
    /**
     * Set true when initChosen loads more than one position; a null or empty list leaves the
     * previous value, and singleMode always resets it to false.
     */
    private boolean mIsOnlySlide;
    private int mChoosePosition;

    public CargoFilterVolumeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the list; the rows refresh on the next notifyDataSetChanged, such as the one in
     * initChosen.
     */
    public void setVolumeRangeData(List<CargoData> volumeDataList) {
        this.mVolumeDataList = volumeDataList;
    }

    public void initChosen(List<Integer> chosen) {
        mVolumeChoose.clear();
        if (!CollectionUtil.isEmpty(chosen)) {
            mVolumeChoose.addAll(chosen);
            mIsOnlySlide = chosen.size() > 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVolumeDataList == null ? 0 : mVolumeDataList.size();
    }

    @Override
    public CargoData getItem(int position) {
        return (mVolumeDataList != null && position >= 0 && position < mVolumeDataList.size()) ?
                mVolumeDataList.get(position) : null;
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
        // mChoosePosition changes only when a chosen row is bound, so it keeps its old value after
        // clearFilter or until that row is drawn.
        if (mVolumeChoose.contains(position)) {
            mChoosePosition = position;
        }
        if (!mIsOnlySlide) {
            initTextView(filterItem, mVolumeChoose.contains(position), position);
        } else {
            initTextView(filterItem, false, position);
        }

        return convertView;
    }

    public List<Integer> getChosen() {
        return mVolumeChoose;
    }

    public int getChoosePosition() {
        return mChoosePosition;
    }

    public void clearFilter() {
        mVolumeChoose.clear();
        notifyDataSetChanged();
    }

    public void singleMode(Integer position) {
        // Worked cases: chosen [2], tap 5 gives [2, 5], trimmed below to [5]; tap 5 again finds it
        // present with no slide, so the list is cleared to []; while sliding with [1, 3], tap 3
        // gives [1, 3, 3], trimmed to [3].
        if (mIsOnlySlide || !mVolumeChoose.contains(position)) {
            mVolumeChoose.add(position);
        } else {
            mVolumeChoose.clear();
        }

        // This trim keeps the list at a single position after any tap that adds one.
        if (mVolumeChoose.size() > 1) {
            mVolumeChoose.clear();
            mVolumeChoose.add(position);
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
