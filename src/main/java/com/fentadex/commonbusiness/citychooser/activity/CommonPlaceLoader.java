/*
 * The picker's "common places" list is built from the interested-city codes cached by
 * InterestedPlaceFetcher. The constructor picks the start or end list. Each code is resolved
 * through ValidPlaceManager into a CommonPlaceItem, and codes that do not resolve are dropped. The
 * list is computed once at construction, and getCommonPlaces returns that same list on every call.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.lorvonix.lib.commonbusiness.ymmbase.data.Func1;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonPlaceLoader implements PlacePicker.CommonPlaceLoader {

    private List<PlacePicker.SelectablePlace> common;
    private PlaceManager placesDataManager;
    /**
     * A depth-2 place is treated as a city: its parent becomes the province and the county is the
     * "不限" placeholder. Any other resolved place is treated as a county: its parent is the city
     * and the city's parent is the province. A null place yields null.
     */
    private Func1<Integer, PlacePicker.SelectablePlace> placeParser = new Func1<Integer, PlacePicker.SelectablePlace>() {
        @Override
        public PlacePicker.SelectablePlace apply(Integer value) {
            CommonPlaceItem result = null;
            Place place = placesDataManager.getPlace(value);
            if (place != null && place.getDepth() == 2) {
                result = CommonPlaceItem.create(placesDataManager.getParent(place), place);
            } else if (place != null) {
                Place city = placesDataManager.getParent(place);
                result = CommonPlaceItem.create(placesDataManager.getParent(city), city, place);
            }
            return result;
        }
    };

    public CommonPlaceLoader(Context context, boolean isCommonStart) {
        placesDataManager = ValidPlaceManager.getInstance(context);
        InterestedCityResponse interestedCity = InterestedPlaceFetcher.getInstance(context).get();
        // InterestedPlaceFetcher.get never returns null; it falls back to an empty response. So
        // when nothing has been cached or fetched, the common list is simply empty.
        common = parsePlaces(isCommonStart ? interestedCity.getStartCityList() : interestedCity.getEndCityList());
    }

    @Override
    public List<PlacePicker.SelectablePlace> getCommonPlaces() {
        return common;
    }

    /**
     * Codes are resolved in their given order and duplicates are kept. Codes that fail to resolve
     * are skipped rather than stored as null entries.
     */
    private List<PlacePicker.SelectablePlace> parsePlaces(List<Integer> common) {
        List<PlacePicker.SelectablePlace> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(common)) {
            for (Integer codeValue : common) {
                PlacePicker.SelectablePlace item = placeParser.apply(codeValue);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
