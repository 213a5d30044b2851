package com.fentadex.commonbusiness.citychooser.activity.view;

import android.content.Context;
import android.view.View;

import com.fentadex.commonbusiness.citychooser.activity.PlaceUtil;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceSinglePickerPresenter;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

import java.util.List;

/**
 * 单选地点：省、市、区县三列选择，选中区县（或“不限”表示整个市）或“常用”中的一项即完成
 */
public class PlaceSinglePickerViewImpl {

    /**
     * 区县列首项“不限”的地点码
     */
    private static final String NO_LIMIT_CODE = "-2";

    private PlaceSinglePickerPresenter mPresenter;
    private PlacePicker mPlacePicker;
    private OnPickListener mOnPickListener;

    public PlaceSinglePickerViewImpl(Context context, PlaceSinglePickerPresenter presenter, PlaceSinglePickerParams params) {
        mPresenter = presenter;
        mPlacePicker = new PlacePicker(context);
        final List<PlacePicker.SelectablePlace> commonPlaces = presenter.getCommonPlaces();
        mPlacePicker.setPlaceLoader(presenter.createPlaceLoader(!commonPlaces.isEmpty()), new PlacePicker.CommonPlaceLoader() {
            @Override
            public List<PlacePicker.SelectablePlace> getCommonPlaces() {
                return commonPlaces;
            }
        });
        mPlacePicker.setOnSelectCompleteListener(new PlacePicker.OnSelectCompleteListener() {
            @Override
            public void onSelectPlace(PlacePicker.SelectablePlace... places) {
                pick(getPickedPlace(places));
            }

            @Override
            public void onSelectFrequentPlace(PlacePicker.SelectablePlace place) {
                pick(PlaceUtil.getRealPlace(place));
            }
        });
        mPlacePicker.showCities();
    }

    /**
     * 区县选“不限”时取所在的市
     */
    static Place getPickedPlace(PlacePicker.SelectablePlace... places) {
        if (places == null || places.length == 0) {
            return null;
        }
        PlacePicker.SelectablePlace last = places[places.length - 1];
        if (last != null && NO_LIMIT_CODE.equals(last.getCode()) && places.length > 1) {
            last = places[places.length - 2];
        }
        return PlaceUtil.getRealPlace(last);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    public View getContentView() {
        return mPlacePicker;
    }

    /**
     * 选中指定的市或区县，不回调
     */
    public void selectPlace(Place place) {
        if (place != null && place.getDepth() > 1) {
            mPlacePicker.setDefaultSelectedPlaceCode(String.valueOf(place.getCode()));
            mPlacePicker.showCities();
        }
    }

    /**
     * 按层级要求取定地点、记录历史后回调
     */
    public void pick(Place place) {
        Place result = place == null ? null : mPresenter.onPlacePicked(place);
        if (result != null && mOnPickListener != null) {
            mOnPickListener.onPick(result);
        }
    }

    public interface OnPickListener {
        /**
         * @return 是否已处理
         */
        boolean onPick(Place place);
    }
}
