/*
 * Holds the multi picker's initial selection until a view attaches, then hands it over, and turns
 * code lists into places for both the helper and the view.
 */
package com.fentadex.commonbusiness.citychooser.activity.presenter;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceMultiPickerViewImpl;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选地点选择器，使用目的地的常用及热门城市
 */
public class PlaceMultiPickerPresenter extends BasePlacePickerPresenter {

    private List<Place> mOriginalPlaces = new ArrayList<>();
    private PlaceMultiPickerViewImpl mView;

    public PlaceMultiPickerPresenter(Context context, PlaceMultiPickerParams params) {
        super(context, false, params.isShowHistory, params.historyPosition, params.requiredStyle);
    }

    /**
     * 查不到的地点码被跳过
     */
    public List<Place> getPlaceList(List<Integer> codes) {
        List<Place> places = new ArrayList<>();
        if (codes != null) {
            for (Integer code : codes) {
                // Null entries are skipped before unboxing, which would otherwise throw.
                Place place = code == null ? null : getPlace(code);
                if (place != null) {
                    places.add(place);
                }
            }
        }
        return places;
    }

    /**
     * 打开时已选中的地点，attach 时显示
     */
    public void setOriginalPlaces(List<Place> originalPlaces) {
        // null becomes an empty list, so attach never passes null to the view.
        mOriginalPlaces = originalPlaces == null ? new ArrayList<Place>() : originalPlaces;
    }

    public void attach(PlaceMultiPickerViewImpl view) {
        mView = view;
        // setSelectedPlaces replaces whatever the view held, so attaching resets the selection to
        // the originals.
        mView.setSelectedPlaces(mOriginalPlaces);
    }

    public void detach() {
        // Only the reference is cleared; the view keeps its own selection.
        mView = null;
    }
}
