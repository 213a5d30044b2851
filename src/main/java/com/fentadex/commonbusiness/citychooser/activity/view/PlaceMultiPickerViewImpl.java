/*
 * Builds the multi-select screen in code: a PlacePicker fills the space above a bottom bar holding
 * the selection summary and a confirm button. Each pick, from the columns or the common row, goes
 * through the presenter, which lifts it to an allowed level and records history, and the result is
 * then toggled in the selected list by code. Confirm hands a copy of the list to the listener, and
 * refuses an empty list when the params require a selection. The summary is rebuilt after every
 * change.
 */
package com.fentadex.commonbusiness.citychooser.activity.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceMultiPickerPresenter;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选地点：在省、市、区县三列中每选中一个地点就加入（再次选中则移出）已选列表，点“确定”完成。
 * 已选列表和“确定”按钮在选择器下方，由代码构建。
 */
public class PlaceMultiPickerViewImpl {

    private Context mContext;
    private PlaceMultiPickerPresenter mPresenter;
    private PlaceMultiPickerParams mParams;
    private LinearLayout mContentView;
    private TextView mSelectedTv;
    private List<Place> mSelectedPlaces = new ArrayList<>();
    private OnPickListener mOnPickListener;

    public PlaceMultiPickerViewImpl(Context context, PlaceMultiPickerPresenter presenter, PlaceMultiPickerParams params) {
        mContext = context;
        mPresenter = presenter;
        mParams = params;

        PlacePicker placePicker = new PlacePicker(context);
        // Common places are loaded once here and the same list is returned to the picker each
        // time, so history saved later does not refresh it.
        final List<PlacePicker.SelectablePlace> commonPlaces = presenter.getCommonPlaces();
        // The loader is told whether a common row will sit before the province list.
        placePicker.setPlaceLoader(presenter.createPlaceLoader(!commonPlaces.isEmpty()), new PlacePicker.CommonPlaceLoader() {
            @Override
            public List<PlacePicker.SelectablePlace> getCommonPlaces() {
                return commonPlaces;
            }
        });
        placePicker.setOnSelectCompleteListener(new PlacePicker.OnSelectCompleteListener() {
            @Override
            public void onSelectPlace(PlacePicker.SelectablePlace... places) {
                // PlaceSinglePickerViewImpl.getPickedPlace turns the picker's selection into one
                // Place; a null result is ignored in togglePlace.
                togglePlace(PlaceSinglePickerViewImpl.getPickedPlace(places));
            }

            @Override
            public void onSelectFrequentPlace(PlacePicker.SelectablePlace place) {
                togglePlace(PlaceSinglePickerViewImpl.getPickedPlace(place));
            }
        });
        // Called after the loader and listener are set, which it may need in order to fill the
        // columns.
        placePicker.showCities();

        int dp10 = DensityUtil.dip2px(context, 10);
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Zero height with weight 1 gives the picker all the height the fixed bottom bar leaves.
        mContentView.addView(placePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mSelectedTv = new TextView(context);
        mSelectedTv.setSingleLine(true);
        mSelectedTv.setEllipsize(TextUtils.TruncateAt.END);
        mSelectedTv.setPadding(dp10, 0, dp10, 0);
        mSelectedTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSelectedTv.setTextColor(context.getResources().getColor(R.color.light_black));
        // The text takes the width left by the confirm button; a long selection is cut with an
        // ellipsis at the end.
        bottomBar.addView(mSelectedTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirmTv = new TextView(context);
        confirmTv.setText("确定");
        confirmTv.setGravity(Gravity.CENTER);
        confirmTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirmTv.setTextColor(context.getResources().getColor(R.color.white));
        confirmTv.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        confirmTv.setPadding(dp10 * 3, 0, dp10 * 3, 0);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bottomBar.addView(confirmTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar is fixed at 50 dp, five times the 10 dp unit.
        mContentView.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp10 * 5));
        // Shows the empty-selection prompt before any place is added.
        refreshSelectedText();
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 以给定地点替换已选列表
     */
    public void setSelectedPlaces(List<Place> places) {
        // Clearing first still lets addSelectedPlaces filter duplicates inside the new list.
        mSelectedPlaces.clear();
        addSelectedPlaces(places);
    }

    /**
     * 加入已选列表，已选中的地点不重复加入
     */
    public void addSelectedPlaces(List<Place> places) {
        if (places != null) {
            for (Place place : places) {
                // Duplicates are found by code, not object identity, so two Place objects with the
                // same code count once.
                if (place != null && indexOf(place) < 0) {
                    mSelectedPlaces.add(place);
                }
            }
        }
        refreshSelectedText();
    }

    private void togglePlace(Place place) {
        if (place == null) {
            return;
        }
        // The lifted place, not the clicked one, is toggled; with requiredStyle 2, clicking a
        // county adds its city, and then clicking another county of that city removes it. History
        // is written on every pick, including one that removes a place.
        Place result = mPresenter.onPlacePicked(place);
        if (result == null) {
            return;
        }
        int index = indexOf(result);
        // A second pick of the same lifted place removes it, which makes each pick a toggle.
        if (index >= 0) {
            mSelectedPlaces.remove(index);
        } else {
            mSelectedPlaces.add(result);
        }
        refreshSelectedText();
    }

    private int indexOf(Place place) {
        for (int i = 0; i < mSelectedPlaces.size(); i++) {
            // Linear scan by code, so cost grows with the size of the selection.
            if (mSelectedPlaces.get(i).getCode() == place.getCode()) {
                return i;
            }
        }
        return -1;
    }

    private void refreshSelectedText() {
        if (mSelectedPlaces.isEmpty()) {
            mSelectedTv.setText("请选择城市");
            return;
        }
        // Short names are joined by 、 after the prefix; for example two places A and B give
        // 已选：A、B.
        StringBuilder builder = new StringBuilder("已选：");
        for (int i = 0; i < mSelectedPlaces.size(); i++) {
            if (i > 0) {
                builder.append("、");
            }
            builder.append(mSelectedPlaces.get(i).getShortName());
        }
        mSelectedTv.setText(builder.toString());
    }

    private void confirm() {
        // With mustSelect false an empty list is delivered as a valid result.
        if (mParams.mustSelect && mSelectedPlaces.isEmpty()) {
            ToastUtil.showToast(mContext, "请选择城市");
            return;
        }
        if (mOnPickListener != null) {
            // A copy is passed so later toggles do not change the list the caller holds; the
            // listener's return value is not used here.
            mOnPickListener.onPick(new ArrayList<>(mSelectedPlaces));
        }
    }

    public interface OnPickListener {
        /**
         * @return 是否已处理
         */
        boolean onPick(List<Place> placeList);
    }
}
