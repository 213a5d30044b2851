/*
 * Builds a three-column province, city and county picker and turns the user's choice into a single
 * Place handed to a listener. The constructor wires the presenter's place loader, wrapped by
 * WholeProvinceLoader when whole provinces may be picked, plus a fixed list of common places into
 * a PlacePicker, then shows the columns. Both the column path and the common-place path end in
 * pick, which swaps a whole-province entry for the presenter's province and lets the presenter
 * produce the final result. The listener is called only when that result is non-null, and
 * selectPlace presets the highlighted place without calling it.
 */
package com.fentadex.commonbusiness.citychooser.activity.view;

import android.content.Context;
import android.view.View;

import com.fentadex.commonbusiness.citychooser.activity.NormalPlaceItem;
import com.fentadex.commonbusiness.citychooser.activity.PlaceUtil;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceSinglePickerPresenter;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选地点：省、市、区县三列选择，选中区县（或“不限”表示整个市）或“常用”中的一项即完成
 */
public class PlaceSinglePickerViewImpl {

    /**
     * 区县列首项“不限”的地点码
     */
    private static final String NO_LIMIT_CODE = "-2";

    /**
     * Supplies common places, place lookup and the final mapping in pick, and is fixed at
     * construction.
     */
    private PlaceSinglePickerPresenter mPresenter;
    /**
     * Built here and returned by getContentView, so the caller is responsible for adding it to a
     * layout.
     */
    private PlacePicker mPlacePicker;
    /**
     * Null until setOnPickListener is called, and until then pick drops its result without a
     * callback.
     */
    private OnPickListener mOnPickListener;

    public PlaceSinglePickerViewImpl(Context context, PlaceSinglePickerPresenter presenter, PlaceSinglePickerParams params) {
        mPresenter = presenter;
        mPlacePicker = new PlacePicker(context);
        // Read once, so the same list decides the loader flag below and is returned by the
        // common-place loader on every call.
        final List<PlacePicker.SelectablePlace> commonPlaces = presenter.getCommonPlaces();
        // The flag tells the presenter whether a common-places section exists, and it is true only
        // for a non-empty list.
        PlacePicker.PlaceLoader placeLoader = presenter.createPlaceLoader(!commonPlaces.isEmpty());
        if (presenter.canPickProvince()) {
            // Wraps the loader rather than replacing it, so provinces, parents and ordinary cities
            // still come from the presenter's loader.
            placeLoader = new WholeProvinceLoader(placeLoader, presenter);
        }
        mPlacePicker.setPlaceLoader(placeLoader, new PlacePicker.CommonPlaceLoader() {
            @Override
            public List<PlacePicker.SelectablePlace> getCommonPlaces() {
                return commonPlaces;
            }
        });
        mPlacePicker.setOnSelectCompleteListener(new PlacePicker.OnSelectCompleteListener() {
            @Override
            public void onSelectPlace(PlacePicker.SelectablePlace... places) {
                // Column selections pass through getPickedPlace, so a trailing no-limit county
                // collapses to its city.
                pick(getPickedPlace(places));
            }

            @Override
            public void onSelectFrequentPlace(PlacePicker.SelectablePlace place) {
                // A common place is a single item, so it skips the no-limit handling.
                pick(PlaceUtil.getRealPlace(place));
            }
        });
        // Called after the loader and listener are set, so the first display already uses them.
        mPlacePicker.showCities();
    }

    /**
     * 区县选“不限”时取所在的市
     */
    static Place getPickedPlace(PlacePicker.SelectablePlace... places) {
        // A null or empty selection gives null, which pick ignores without calling the listener.
        if (places == null || places.length == 0) {
            return null;
        }
        // The deepest selected column comes last, e.g. province, city, county.
        PlacePicker.SelectablePlace last = places[places.length - 1];
        // Steps back one column only when there is one to step back to: [province, city, no-limit]
        // yields the city, while a lone no-limit item stays as it is.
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
        // Only places deeper than a province are preset, so a null or depth-1 place leaves the
        // picker unchanged.
        if (place != null && place.getDepth() > 1) {
            mPlacePicker.setDefaultSelectedPlaceCode(String.valueOf(place.getCode()));
            // Redisplays the columns so the new default code takes effect.
            mPlacePicker.showCities();
        }
    }

    /**
     * 按层级要求取定地点、记录历史后回调
     */
    public void pick(Place place) {
        // A depth-1 place that the presenter can look up, such as the 全省 row built by
        // WholeProvinceLoader, is replaced by the presenter's own Place for that code.
        if (place != null && place.getDepth() == 1 && mPresenter.getPlace(place.getCode()) != null) {
            // “全省”一项换成真正的省
            place = mPresenter.getPlace(place.getCode());
        }
        // The presenter may return null to veto the pick, and then no callback happens.
        Place result = place == null ? null : mPresenter.onPlacePicked(place);
        // The listener's boolean return is not used here.
        if (result != null && mOnPickListener != null) {
            mOnPickListener.onPick(result);
        }
    }

    /**
     * 市一列首项加“全省”，其区县一列只有“不限”，选中即为整个省
     */
    private static class WholeProvinceLoader implements PlacePicker.PlaceLoader {

        /**
         * Source for every column except the injected 全省 row and its county list.
         */
        private final PlacePicker.PlaceLoader mLoader;
        private final PlaceSinglePickerPresenter mPresenter;

        WholeProvinceLoader(PlacePicker.PlaceLoader loader, PlaceSinglePickerPresenter presenter) {
            mLoader = loader;
            mPresenter = presenter;
        }

        /**
         * Resolves a column code to a province Place. A non-numeric code is parsed as -1, and the
         * result is null when the place is unknown or deeper than a province.
         */
        private Place province(String code) {
            Place place = mPresenter.getPlace(Numbers.parseIntegerSafely(code, -1));
            return place != null && place.getDepth() == 1 ? place : null;
        }

        @Override
        public List<PlacePicker.SelectablePlace> getProvinces() {
            return mLoader.getProvinces();
        }

        @Override
        public List<PlacePicker.SelectablePlace> getCities(String provinceCode) {
            // Copied so that inserting the extra row does not change the delegate's list.
            List<PlacePicker.SelectablePlace> cities = new ArrayList<>(mLoader.getCities(provinceCode));
            Place province = province(provinceCode);
            if (province != null) {
                // The 全省 row carries the province's own code, so selecting it makes getCounties
                // receive a province code.
                cities.add(0, NormalPlaceItem.create(new Place(province.getCode(), 0, "全省", "全省", 1,
                        0.0, 0.0), PlacePicker.SelectablePlace.CITY, false, 0));
                // Shifts the original cities' positions by one to match their new indices, e.g.
                // the city formerly at position 0 is set to 1.
                for (int i = 1; i < cities.size(); i++) {
                    cities.get(i).setPos(i);
                }
            }
            return cities;
        }

        @Override
        public List<PlacePicker.SelectablePlace> getCounties(String cityCode) {
            // A province code here means the 全省 row was chosen, so the county column holds only
            // the default no-limit item.
            if (province(cityCode) != null) {
                List<PlacePicker.SelectablePlace> noLimit = new ArrayList<>();
                noLimit.add(NormalPlaceItem.getDefaultNoLimitPlace());
                return noLimit;
            }
            // Ordinary city codes go to the delegate unchanged.
            return mLoader.getCounties(cityCode);
        }

        @Override
        public PlacePicker.SelectablePlace getParentPlace(String cityCode) {
            return mLoader.getParentPlace(cityCode);
        }
    }

    /**
     * Receives the presenter's final Place from pick.
     */
    public interface OnPickListener {
        /**
         * @return 是否已处理
         */
        boolean onPick(Place place);
    }
}
