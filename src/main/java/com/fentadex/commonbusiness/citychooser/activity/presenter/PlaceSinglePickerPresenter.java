/*
 * Holds the single picker's initial place until a view attaches, then selects it in that view.
 */
package com.fentadex.commonbusiness.citychooser.activity.presenter;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceSinglePickerViewImpl;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

/**
 * 单选地点选择器
 */
public class PlaceSinglePickerPresenter extends BasePlacePickerPresenter {

    private Place mOriginalPlace;
    private PlaceSinglePickerViewImpl mView;

    /**
     * selectType 为 1 时用出发地的常用及热门城市，否则用目的地的
     */
    public PlaceSinglePickerPresenter(Context context, PlaceSinglePickerParams params) {
        // isStart and the other settings are copied once here, so later changes to params have no
        // effect on this presenter.
        super(context, params.selectType == 1, params.isShowHistory, params.historyPosition, params.requiredStyle);
    }

    /**
     * 打开时要选中的地点，attach 时显示
     */
    public void setOriginalPlace(Place originalPlace) {
        mOriginalPlace = originalPlace;
    }

    public void attach(PlaceSinglePickerViewImpl view) {
        mView = view;
        // A null original place leaves the view's selection untouched.
        if (mOriginalPlace != null) {
            mView.selectPlace(mOriginalPlace);
        }
    }

    public void detach() {
        mView = null;
    }
}
