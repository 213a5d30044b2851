/*
 * Feeds a two-column wheel picker with places. The picker calls getFirstColumn to list the places
 * returned by getCityList(1, 0), then calls getSecondColumn with a first-column row index to list
 * that place's children. Both columns turn each place into a PickerData whose id is the place code
 * as a string and whose text is its name.
 */
package com.fentadex.logistics.widgets;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressPickerDialog extends DoubleColumnPicker implements DoubleColumnPicker.DataProvider {

    /**
     * Static, so every instance shares this list. It is loaded only while it is null or empty, and
     * later dialogs reuse it without asking the manager again.
     */
    private static List<Place> provinces;

    private PlaceManager placesDataManager;

    public AddressPickerDialog(Activity activity) {
        super(activity);
        // Registers itself as its own data provider, so the base class's center view pulls both
        // columns from this object.
        setDataProvider(this);
        placesDataManager = PlaceManager.getInstance(activity);
    }

    @NonNull
    @Override
    public List<PickerData> getFirstColumn() {
        if (CollectionUtil.isEmpty(provinces)) {
            provinces = placesDataManager.getCityList(1, 0);
        }
        List<PickerData> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(provinces)) {
            for (Place place : provinces) {
                result.add(new PickerData("" + place.getCode(), place.getName()));
            }
        }
        return result;
    }

    @NonNull
    @Override
    public List<PickerData> getSecondColumn(int firstIndex) {
        List<PickerData> result = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(provinces)) {
            // The first column was built in the same order as provinces, so the same row index
            // finds the matching place.
            Place place = provinces.get(firstIndex);
            if (place != null) {
                List<Place> cities = placesDataManager.getChildren(place.getCode());
                if (CollectionUtil.isNotEmpty(cities)) {
                    for (Place pl : cities) {
                        result.add(new PickerData("" + pl.getCode(), pl.getName()));
                    }

                }
            }
        }

        return result;
    }
}
