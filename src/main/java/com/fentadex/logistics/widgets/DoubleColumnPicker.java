/*
 * Shows two linked wheel columns and reports the chosen pair. When the base class asks for its
 * center view, the data provider fills the first column, then fills the second column for the
 * current first index. Turning the first wheel reloads the second wheel and resets its selection
 * to the top. The wheel listeners, onSubmit and the getters share the two selected indices and
 * look rows up in the cached column lists. setDataProvider and setSelectedItem only take effect if
 * called before the center view is built.
 */
package com.fentadex.logistics.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DoubleColumnPicker extends YMMWheelPicker {

    private OnConfirmListener onConfirmListener;

    private DataProvider mDataProvider;
    /**
     * Starts empty, so getFirstColumnData returns an empty list until makeCenterView replaces it
     * with the provider's list.
     */
    private List<PickerData> mFirstColumnData = new ArrayList<>();
    /**
     * Replaced every time the second wheel gets new items, so selectedSecondIndex and the wheel's
     * reported index both point into this list.
     */
    private List<PickerData> mCurrentSecondColumnData = new ArrayList<>();
    private int selectedFirstIndex = 0;
    private int selectedSecondIndex = 0;

    public DoubleColumnPicker(Activity activity) {
        super(activity);
    }

    public List<PickerData> getSecondColumnData() {
        return mCurrentSecondColumnData;
    }

    public List<PickerData> getFirstColumnData() {
        return mFirstColumnData;
    }

    public void setDataProvider(DataProvider dataProvider) {
        mDataProvider = dataProvider;
    }

    /**
     * Only stores the indices; makeCenterView uses them as the starting rows. For example, (2, 3)
     * opens the first wheel on its third row, loads that row's children, and asks the second wheel
     * to start at its fourth row.
     */
    public void setSelectedItem(int firstIndex, int secondIndex) {
        selectedFirstIndex = firstIndex;
        selectedSecondIndex = secondIndex;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @NonNull
    @Override
    protected View makeCenterView() {
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView firstColumnView = new WheelView(activity.getBaseContext());
        firstColumnView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.
                WRAP_CONTENT));
        //设置字体大小
        firstColumnView.setTextSize(textSize);
        firstColumnView.setTextColor(textColorNormal, textColorFocus);
        //设置是否有分割线
        firstColumnView.setLineVisible(lineVisible);
        firstColumnView.setLineColor(lineColor);
        firstColumnView.setOffset(offset);
        layout.addView(firstColumnView);

        final WheelView secondColumnView = new WheelView(activity.getBaseContext());
        secondColumnView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.
                WRAP_CONTENT));
        //设置字体大小
        secondColumnView.setTextSize(textSize);
        secondColumnView.setTextColor(textColorNormal, textColorFocus);
        //设置是否有分割线
        secondColumnView.setLineVisible(lineVisible);
        secondColumnView.setLineColor(lineColor);
        secondColumnView.setOffset(offset);

        layout.addView(secondColumnView);

        // Without a provider, both wheels are still added but stay empty.
        if (mDataProvider != null) {

            mFirstColumnData = mDataProvider.getFirstColumn();
            setData(firstColumnView, mFirstColumnData, selectedFirstIndex);
            // Registered after the first wheel's items are set, so the initial fill does not pass
            // through this listener; the second column is loaded explicitly below instead.
            firstColumnView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedFirstIndex = selectedIndex;
                    mCurrentSecondColumnData = mDataProvider.getSecondColumn(selectedFirstIndex);
                    // A new first-column choice brings a new child list, where the old second
                    // index could point past the end, so the selection goes back to the first row.
                    selectedSecondIndex = 0;
                    setData(secondColumnView, mCurrentSecondColumnData, selectedSecondIndex);
                }
            });

            // Loads children for the starting first row and keeps the second index from
            // setSelectedItem.
            mCurrentSecondColumnData = mDataProvider.getSecondColumn(selectedFirstIndex);
            setData(secondColumnView, mCurrentSecondColumnData, selectedSecondIndex);
            secondColumnView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                    selectedSecondIndex = selectedIndex;
                }
            });
        }
        return layout;
    }

    /**
     * Keeps list order, so wheel row i shows the text of element i, and indices from a wheel map
     * straight back to the PickerData lists.
     */
    protected List<String> toStringData(List<PickerData> pickerDatas) {
        List<String> result = new ArrayList<>();
        for (PickerData pickerData : pickerDatas) {
            result.add(pickerData.text);
        }
        return result;
    }

    private void setData(WheelView periodView, List<PickerData> mCurrentPeriods, int selectedPeriodIndex) {
        periodView.setItems(toStringData(mCurrentPeriods), selectedPeriodIndex);
    }

    /**
     * Passes the listener the rows at both selected indices, taken from the lists last shown in
     * the wheels.
     */
    @Override
    protected void onSubmit() {
        if (null != onConfirmListener) {
            onConfirmListener.onConfirm(DoubleColumnPicker.this, mFirstColumnData.get(selectedFirstIndex), mCurrentSecondColumnData.get(selectedSecondIndex));
        }
    }

    public interface OnConfirmListener {
        void onConfirm(DoubleColumnPicker picker, PickerData first, PickerData second);
    }

    /**
     * getSecondColumn receives an index into the list that getFirstColumn returned.
     */
    public interface DataProvider {
        @NonNull
        List<PickerData> getFirstColumn();

        @NonNull
        List<PickerData> getSecondColumn(int firstIndex);
    }

    /**
     * The wheel displays only text; id travels with the row so callers get it back through
     * onConfirm or the getters.
     */
    public static class PickerData {
        public String id;
        public String text;

        public PickerData(String id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * The index is kept in step with the first wheel by its listener in makeCenterView.
     */
    public PickerData getSelectedFirstElement() {
        return mFirstColumnData.get(selectedFirstIndex);
    }

    public PickerData getSelectedSecondElement() {
        return mCurrentSecondColumnData.get(selectedSecondIndex);
    }
}
